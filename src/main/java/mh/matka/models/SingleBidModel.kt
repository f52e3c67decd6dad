/*
 * Holds one bid's type, digits, amount and marketTypeDP, each as a string that starts empty.
 */
package mh.matka.models

class SingleBidModel {
    var type: String = ""
    var digits: String = ""
    var amount: String = ""
    var marketTypeDP: String = ""
}
