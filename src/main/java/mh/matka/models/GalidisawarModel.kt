/*
 * Holds one game's names, close time, statuses and digits as strings; each defaults to empty, so
 * it can be built with no arguments.
 */
package mh.matka.models

data class GalidisawarModel(
    var games_name: String = "",
    var games_name_hindi: String = "",
    var close_time: String = "",
    var market_status: String = "",
    var left_digit: String = "",
    var right_digit: String = "",
    var game_status: String = "",
    var digit: String = "",
)
