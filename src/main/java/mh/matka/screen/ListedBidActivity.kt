/*
 * Lays out the subclass's screen, shows the saved wallet and keeps the bids in bidList.
 * SingleBidAdepter displays that list, and deletes come back through deleteClicked. addBid checks
 * the entry with BetRules and points and then appends it. placeBids turns every listed bid into
 * JSON through the subclass's putNumber and posts it to the constructor's path. setupBetScreen is
 * never called here, so there is no session spinner and no market-time check.
 */
package mh.matka.screen

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mh.matka.Common
import mh.matka.R
import mh.matka.adepters.SingleBidAdepter
import mh.matka.models.SingleBidModel
import mh.matka.utils.BetRules
import org.json.JSONArray
import org.json.JSONObject

/**
 * What the Starline and Gali Disawar bet screens share: one market and bet type set by their
 * game-type screen, bids listed with the number and points entered, and the list placed together
 * on [path] with BetActivity's points rules and posting.
 */
abstract class ListedBidActivity(private val layout: Int, private val path: String) : BetActivity(),
    SingleBidAdepter.ClickAdepterListener {

    /** The market's name, from the field the game-type screen set. */
    abstract val market: String

    /** The bet type, from the field the game-type screen set. */
    abstract val betType: String

    /** [bid] with [number] in the fields the server reads it from. */
    abstract fun putNumber(bid: JSONObject, number: String): JSONObject

    lateinit var walletBalance: TextView
    lateinit var etDigit: EditText
    lateinit var adapter: SingleBidAdepter
    val bidList = ArrayList<SingleBidModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(layout)
        // cmn is assigned here because setupBetScreen is not called. Binding etBidAmount to
        // etPoints makes BetActivity.points read this screen's field.
        cmn = Common(this)
        walletBalance = findViewById(R.id.walletBalance)
        etDigit = findViewById(R.id.etDigit)
        etBidAmount = findViewById(R.id.etPoints)

        findViewById<TextView>(R.id.game_name).text = market
        findViewById<TextView>(R.id.tittleLabel).text = betType
        walletBalance.text = cmn.preference.getString("wallet", "0")
        adapter = SingleBidAdepter(bidList, this, this)
        val rvBids = findViewById<RecyclerView>(R.id.rvBids)
        rvBids.layoutManager = LinearLayoutManager(this)
        rvBids.adapter = adapter

        findViewById<View>(R.id.backBt).setOnClickListener { finish() }
        findViewById<View>(R.id.btAdd).setOnClickListener { addBid() }
        findViewById<View>(R.id.btSubmit).setOnClickListener { placeBids() }
    }

    /** Adds the entered number and points to the list once the number, amount and wallet allow it. */
    fun addBid() {
        val digit = etDigit.text.toString().trim()
        // An invalid number shows a toast and adds nothing.
        if (!BetRules.isValid(betType, digit)) return cmn.showToast("Enter a valid $betType")
        // Bids already listed count against the wallet. With 50 and 30 listed, 40 entered and a
        // wallet of 100, the check is 80 + 40 = 120, which is more than 100, so the bid is
        // refused.
        val points = points(1, bidList.sumOf { it.amount.toInt() }) ?: return
        bidList.add(SingleBidModel().apply { type = betType; digits = digit; amount = "$points" })
        adapter.notifyDataSetChanged()
        etDigit.setText("")
        etBidAmount.setText("")
    }

    override fun deleteClicked(position: Int) {
        bidList.removeAt(position)
        adapter.notifyDataSetChanged()
    }

    fun placeBids() {
        // Points are sent as numbers here, unlike BetActivity.bid, and no session field is added.
        val bids = JSONArray(bidList.map { putNumber(JSONObject().put("points", it.amount.toInt()), it.digits) })
        placeBids(path, JSONObject().put("game_name", market).put("game_type", betType).put("bids", bids)) {
            // Success refreshes the shown balance from the wallet value placeBids has just saved.
            walletBalance.text = cmn.preference.getString("wallet", "0")
            bidList.clear()
            adapter.notifyDataSetChanged()
        }
    }
}
