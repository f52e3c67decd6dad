/*
 * Pairs an integer multiplier with a probability as immutable data.
 */
package mh.matka.screen

data class ProbabilityEntry(val multiplier: Int, val probability: Double)
