/*
 * Holds one star bid result as mutable strings that start empty.
 */
package mh.matka.models

class StarBidResultModel {
    var id: String = ""
    var date: String = ""
    /**
     * Declared val, so Kotlin code cannot reassign it from empty.
     */
    val username: String = ""
    var bid_id: String = ""
    var game_name: String = ""
    var game_type: String = ""
    var digit: String = ""
    var pana: String = ""
    var points: String = ""
}
