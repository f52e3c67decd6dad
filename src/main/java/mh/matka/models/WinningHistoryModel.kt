/*
 * A plain mutable holder with no behaviour. Every value, including ids and points, is kept as
 * text, so any arithmetic or comparison needs a conversion first.
 */
package mh.matka.models

/**
 * One winning row. Every field defaults to an empty string; digit and pana fields may also hold
 * "N/A" when the bid had no such part.
 */
class WinningHistoryModel {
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
    var winning_points: String = ""
}
