/*
 * Pairs a digit with points and a selection flag; all five properties must be passed.
 */
package mh.matka.models

data class DigitItem(
    val _id: String,
    var points: String,
    val digit: String,
    val __v: Int,
    var isSelected: Boolean
)
