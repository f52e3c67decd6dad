/*
 * Holds one wheel segment's label, integer multiplier and color as immutable data.
 */
package mh.matka.screen

data class WheelSegment(val label: String, val multiplier: Int, val color: String)
