/*
 * Shows one of three inputs for the bet type: a single autocomplete field, an open and a close
 * part for sangams, or two digits for a cycle jodi. Each entry becomes one or more SingleBidModel
 * rows tagged with the session selected when it was added. refresh keeps the adapter, the count
 * and the total in step with bidList after every change. On submit each row becomes a bid through
 * BetActivity.bid using the row's stored session, and the list is cleared on success; getRate runs
 * once at creation to show the type's rate.
 */
package mh.matka.screen

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import mh.matka.Common
import mh.matka.R
import mh.matka.adepters.SingleBidAdepter
import mh.matka.models.SingleBidModel
import mh.matka.utils.BetRules
import org.json.JSONException
import org.json.JSONObject

/**
 * Bet screen for one bet type of a main market. GameTypes starts it with the extras open_time,
 * close_time, games_name and type. Bets are listed first and placed together on submit.
 */
class SingleBet : BetActivity(), SingleBidAdepter.ClickAdepterListener {

    val bidList = ArrayList<SingleBidModel>()
    lateinit var adapter: SingleBidAdepter
    lateinit var autocompleteSingleDigit: AutoCompleteTextView
    lateinit var openPart: EditText
    lateinit var closePart: EditText
    lateinit var tvbid: TextView
    lateinit var bidTotal: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_single_bet)
        setupBetScreen()

        // Sangams take an open and a close part in their own fields, a cycle jodi its two digits.
        val sangam = type.endsWith("Sangam")
        val cycle = type == "Cycle Jodi"
        findViewById<View>(R.id.layoutSingle).isVisible = !sangam && !cycle
        findViewById<View>(R.id.layoutFullSangam).isVisible = sangam
        findViewById<View>(R.id.layoutCycleJodi).isVisible = cycle
        // Half Sangam's open part is a digit, so its title changes; the other sangam keeps "Open
        // Pana".
        findViewById<TextView>(R.id.titleOpenPana).text = if (type == "Half Sangam") "Open Digit" else "Open Pana"
        // Motor types take digits that addBid expands into panas, so their hint asks for digits
        // rather than the type.
        findViewById<TextView>(R.id.tvhint).text = if (type.endsWith("Motor")) "Enter Digits" else "Enter $type"
        autocompleteSingleDigit = findViewById(R.id.autocompleteSingleDigit)
        // The suggestions come from BetRules.numbers, but the field still takes free text, which
        // addBid checks.
        autocompleteSingleDigit.setAdapter(ArrayAdapter(this, R.layout.spinner_list_item, BetRules.numbers(type)))
        // Single-number types still bind the hidden sangam fields, so the clearing in addBid
        // always has fields to clear.
        openPart = findViewById(if (cycle) R.id.et_open_digit else R.id.spOpenPanaFullSangam)
        closePart = findViewById(if (cycle) R.id.et_close_digit else R.id.spClosePanaFullSangam)
        tvbid = findViewById(R.id.tvbid)
        bidTotal = findViewById(R.id.bidTotal)

        adapter = SingleBidAdepter(bidList, this, this)
        val recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = adapter
        refresh()

        // Sangams send something like "123-456", a Half Sangam "5-456" and a cycle jodi "4-5";
        // every other type sends the autocomplete text.
        findViewById<View>(R.id.tvAddBid).setOnClickListener { addBid(if (sangam || cycle) "${openPart.text}-${closePart.text}" else autocompleteSingleDigit.text.toString()) }
        findViewById<View>(R.id.tvSubmitBid).setOnClickListener {
            // Each row's type holds the session from when it was listed, so a later spinner change
            // does not move listed bids. The request's top-level session still reads the spinner.
            placeBids(bidList.map { bid(it.digits, it.amount.toInt(), it.type) }) {
                bidList.clear()
                refresh()
            }
        }
        getRate()
    }

    /** Lists [number] (every pana of a motor's digits) at the points entered, if the rules allow. */
    fun addBid(number: String) {
        if (!BetRules.isValid(type, number)) {
            cmn.showToast("Invalid number for $type")
            return
        }
        // A motor lists every pana BetRules.motorPanas builds from the digits, all at the same
        // points. For example, 10 panas at 20 points check 200 against the wallet on top of what
        // is already listed.
        val numbers = if (type.endsWith("Motor")) BetRules.motorPanas(number, type == "DP Motor") else listOf(number)
        val points = points(numbers.size, bidList.sumOf { it.amount.toInt() }) ?: return
        for (n in numbers) {
            // Here type stores the session, whereas ListedBidActivity stores the bet type in the
            // same field.
            bidList.add(SingleBidModel().apply { type = session(); digits = n; amount = "$points" })
        }
        listOf(autocompleteSingleDigit, openPart, closePart).forEach { it.text.clear() }
        refresh()
    }

    override fun deleteClicked(position: Int) {
        bidList.removeAt(position)
        refresh()
    }

    /** The list, its count and total show only while it holds bids. */
    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        adapter.notifyDataSetChanged()
        findViewById<View>(R.id.cv_view_bis_show).isVisible = bidList.isNotEmpty()
        findViewById<View>(R.id.ll_bid_add_data).isVisible = bidList.isNotEmpty()
        tvbid.text = "${bidList.size}"
        // The total sums the listed points as integers.
        bidTotal.text = "${bidList.sumOf { it.amount.toInt() }}"
    }

    /** Shows this type's rate (min_value-max_value) when api/games/rates lists it. */
    fun getRate() {
        val url = Common.baseUrl + "api/games/rates"
        val request = object : StringRequest(Method.GET, url,
            Response.Listener { response ->
                Common.logApi("GET", url, null, null, response)
                try {
                    val arr = JSONObject(response).getJSONArray("data")
                    for (i in 0 until arr.length()) {
                        val item = arr.getJSONObject(i)
                        // Only an exact type match shows; if several entries match, the last one
                        // shown stays.
                        if (item.optString("type") == type) {
                            findViewById<TextView>(R.id.tvGameRate).text =
                                "Game Rate: ${item.optString("min_value")}-${item.optString("max_value")}"
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error -> handleUnauthorized(error) }) {
            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }
        Common.requestQueue(applicationContext).add(request)
    }
}
