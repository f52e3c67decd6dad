/*
 * Holds one market's open and close times, statuses, digits and panas as mutable strings that
 * start empty.
 */
package mh.matka.models

class MarketModel {
    var games_name: String = ""
    var open_time: String = ""
    var close_time: String = ""
    var market_status: String = ""
    var game_status: String = ""
    var digit: String = ""
    var open_pana: String = ""
    var close_pana: String = ""
    var open_digit: String = ""
    var close_digit: String = ""
}
