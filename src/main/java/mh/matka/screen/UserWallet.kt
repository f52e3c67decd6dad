/*
 * Holds one mutable balance; game screens subtract stakes and add wins.
 */
package mh.matka.screen

/**
 * Local balance for the jackpot and spin wheel games; the screens take stakes off and add wins
 * to it directly.
 */
class UserWallet {
    var balance: Double = 0.0
}
