/*
 * Keeps a table balance that changes only through checked stakes and positive payouts; placeBet
 * relies on canAffordBid, so both follow one rule.
 */
package mh.matka.screen

/**
 * Local balance for the Dragon Tiger table, loaded from the server wallet and changed by each
 * round's stake and payout.
 */
class Wallet {
    var balance: Double = 0.0

    /** A bid is affordable when it is positive and not above the balance. */
    fun canAffordBid(amount: Double): Boolean {
        return amount > 0 && amount <= balance
    }

    /** Takes the stake off the balance; returns false and changes nothing when it cannot. */
    fun placeBet(amount: Double): Boolean {
        if (!canAffordBid(amount)) return false
        // Example: with a balance of 100, placeBet(150) returns false and leaves 100, while
        // placeBet(100) leaves 0.
        balance -= amount
        return true
    }

    /** Adds a payout, which already includes any returned stake; amounts of 0 or less are ignored. */
    fun addWinnings(amount: Double) {
        if (amount > 0) balance += amount
    }
}
