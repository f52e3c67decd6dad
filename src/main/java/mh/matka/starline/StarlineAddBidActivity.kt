/*
 * Supplies the starline market name, bet type and number field to the shared listed-bid screen,
 * which posts bids to the starline place endpoint. Both values are read from the companion on
 * every access, so the screen follows whatever was set last.
 */
package mh.matka.starline

import mh.matka.R
import mh.matka.models.GameResult
import mh.matka.screen.ListedBidActivity
import org.json.JSONObject

/**
 * Bid screen for one starline market. StarlineGameTypeActivity sets gameResult and marketType
 * before starting it. Bids are collected in a list and placed together; a starline market has one
 * session and one result, so a bid is only a digit or a pana with its points.
 */
class StarlineAddBidActivity : ListedBidActivity(R.layout.activity_starline_add_bid, "api/bid/starline/place") {

    companion object {
        /**
         * Must be assigned before the activity starts; onCreate reads games_name from it. It is
         * not kept across process restarts.
         */
        lateinit var gameResult: GameResult

        /** Bet type: "Single Digit", "Single Pana", "Double Pana" or "Triple Pana". */
        var marketType: String = ""
    }

    override val market get() = gameResult.games_name
    override val betType get() = marketType

    /**
     * JSONObject.put returns the same object, so the bid is filled in place and returned; only
     * Single Digit bids use the digit key.
     */
    override fun putNumber(bid: JSONObject, number: String): JSONObject =
        bid.put(if (marketType == "Single Digit") "digit" else "pana", number)
}
