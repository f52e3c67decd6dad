/*
 * Gives ListedBidActivity the market name and bet type from the companion fields, and putNumber,
 * which shapes each listed number for the galidisawar placing path. For a jodi such as "47",
 * putNumber sends left_digit "4" and right_digit "7". Every type other than the two single-digit
 * ones is split this way.
 */
package mh.matka.galidisawar

import mh.matka.R
import mh.matka.models.GalidisawarModel
import mh.matka.screen.ListedBidActivity
import org.json.JSONObject

/**
 * Bid screen for one Gali Disawar market. GalidisawarGameTypeActivity sets galidisawarModel and
 * marketType before starting it. Bids are collected in a list and placed together: a left or right
 * digit (0-9) or a jodi (00-99), each with its points.
 */
class GalidisawarBidActivity : ListedBidActivity(R.layout.activity_galidisawar_bid, "api/bid/galidisawar/place") {

    companion object {
        /**
         * Must be assigned before the activity starts; onCreate reads games_name from it. It is
         * not kept across process restarts.
         */
        lateinit var galidisawarModel: GalidisawarModel

        /** Bet type: "Left Digit", "Right Digit" or "Jodi Digit". */
        var marketType: String = ""
    }

    /**
     * These getters read the companion fields on every access rather than storing them. An unset
     * galidisawarModel therefore throws as soon as onCreate asks for market.
     */
    override val market get() = galidisawarModel.games_name
    override val betType get() = marketType

    /** A jodi is its left and right digit; a single digit goes under its own side. */
    override fun putNumber(bid: JSONObject, number: String): JSONObject = when (marketType) {
        "Left Digit" -> bid.put("left_digit", number)
        "Right Digit" -> bid.put("right_digit", number)
        else -> bid.put("left_digit", number.take(1)).put("right_digit", number.drop(1))
    }
}
