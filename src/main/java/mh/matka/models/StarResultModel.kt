/*
 * Holds a game name, result date and open number, all as strings.
 */
package mh.matka.models

class StarResultModel {
    var game_name: String = ""
    var result_date: String = ""
    var open_number: String = ""
}
