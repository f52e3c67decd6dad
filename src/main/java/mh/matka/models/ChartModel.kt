/*
 * Holds one chart row as a date with open and close values, all strings.
 */
package mh.matka.models

class ChartModel {

    var open: String = ""
    var date: String = ""
    var close: String = ""
}
