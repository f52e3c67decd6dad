/*
 * Holds one gali bid result as mutable text fields that start as empty strings.
 */
package mh.matka.models

class GaliBidResultModel {
    var id: String = ""
    var date: String = ""
    /**
     * Declared val, so Kotlin code cannot reassign it from its empty default.
     */
    val username: String = ""
    var bid_id: String = ""
    var game_name: String = ""
    var game_type: String = ""
    var left_digit: String = ""
    var right_digit: String = ""
    var winning_points: String = ""
    var points: String = ""
}
