/*
 * Holds one bid history entry as mutable text fields; every field, including numbers, date and
 * time, starts as an empty string.
 */
package mh.matka.models

class BidHistoryModel {
    var bid_id: String = ""
    var game_name: String = ""
    var game_type: String = ""
    var session: String = ""
    var open_pana: String = ""
    var open_digit: String = ""
    var close_pana: String = ""
    var close_digit: String = ""
    var points_action: String = ""
    var date: String = ""
    var time: String = ""
}
