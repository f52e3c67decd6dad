/*
 * Holds one game's names, open time, statuses, digit and pana; all seven fields default to empty
 * strings.
 */
package mh.matka.models

data class GameResult(
    var games_name: String = "",
    var games_name_hindi: String = "",
    var open_time: String = "",
    var market_status: String = "",
    var digit: String = "",
    var pana: String = "",
    var game_status: String = "",
)
