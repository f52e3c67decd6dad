/*
 * Holds one starline bid history row as mutable strings, each starting as empty.
 */
package mh.matka.models

class StarlineBidHistoryModel {
    var game_name: String = ""
    var game_type: String = ""
    var open_pana: String = ""
    var open_digit: String = ""
    var winning_points: String = ""
    var points_action: String = ""
    var date: String = ""
}
