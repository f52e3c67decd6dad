package mh.matka.starline

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import mh.matka.Common
import mh.matka.R
import mh.matka.ViewDialog
import mh.matka.adepters.SingleBidAdepter
import mh.matka.models.GameResult
import mh.matka.models.SingleBidModel
import mh.matka.screen.BaseActivity
import mh.matka.utils.BetRules
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Bid screen for one starline market. StarlineGameTypeActivity sets gameResult and marketType
 * before starting it. Bids are collected in a list and placed together; a starline market has one
 * session and one result, so a bid is only a digit or a pana with its points.
 */
class StarlineAddBidActivity : BaseActivity() {

    companion object {
        /**
         * Must be assigned before the activity starts; onCreate reads games_name from it. It is
         * not kept across process restarts.
         */
        lateinit var gameResult: GameResult

        /** Bet type: "Single Digit", "Single Pana", "Double Pana" or "Triple Pana". */
        var marketType: String = ""
    }

    lateinit var backBt: ImageView
    lateinit var gameName: TextView
    lateinit var tittleLabel: TextView
    lateinit var walletBalance: TextView
    lateinit var etDigit: EditText
    lateinit var etPoints: EditText
    lateinit var btAdd: Button
    lateinit var btSubmit: Button
    lateinit var rvBids: RecyclerView
    lateinit var adapter: SingleBidAdepter
    lateinit var cmn: Common
    val bidList = ArrayList<SingleBidModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_starline_add_bid)
        cmn = Common(this)

        backBt = findViewById(R.id.backBt)
        gameName = findViewById(R.id.game_name)
        tittleLabel = findViewById(R.id.tittleLabel)
        walletBalance = findViewById(R.id.walletBalance)
        etDigit = findViewById(R.id.etDigit)
        etPoints = findViewById(R.id.etPoints)
        btAdd = findViewById(R.id.btAdd)
        btSubmit = findViewById(R.id.btSubmit)
        rvBids = findViewById(R.id.rvBids)

        gameName.text = gameResult.games_name
        tittleLabel.text = marketType
        walletBalance.text = cmn.preference.getString("wallet", "0")
        adapter = SingleBidAdepter(bidList, this, object : SingleBidAdepter.ClickAdepterListener {
            override fun deleteClicked(position: Int) {
                bidList.removeAt(position)
                adapter.notifyDataSetChanged()
            }
        })
        rvBids.layoutManager = LinearLayoutManager(this)
        rvBids.adapter = adapter

        backBt.setOnClickListener { finish() }
        btAdd.setOnClickListener { addBid() }
        btSubmit.setOnClickListener { placeBids() }
    }

    /** Adds the entered number and points to the list once the number, amount and wallet allow it. */
    fun addBid() {
        val digit = etDigit.text.toString().trim()
        val points = etPoints.text.toString().trim().toIntOrNull() ?: 0
        // Missing limits read as 0: no minimum, and no maximum.
        val min = cmn.preference.getString("min_limit", "0")!!.toIntOrNull() ?: 0
        val max = cmn.preference.getString("max_limit", "0")!!.toIntOrNull() ?: 0
        val wallet = cmn.preference.getString("wallet", "0")!!.toDoubleOrNull() ?: 0.0
        when {
            !BetRules.isValid(marketType, digit) -> cmn.showToast("Enter a valid $marketType")
            points <= 0 || points < min || (max > 0 && points > max) -> cmn.showToast(getString(R.string.enter_a_valid_amount))
            // The bids already in the list count against the wallet too.
            bidList.sumOf { it.amount.toInt() } + points > wallet -> cmn.showToast(getString(R.string.not_enough_balance))
            else -> {
                bidList.add(SingleBidModel().apply { type = marketType; digits = digit; amount = points.toString() })
                adapter.notifyDataSetChanged()
                etDigit.setText("")
                etPoints.setText("")
            }
        }
    }

    fun placeBids() {
        val dialog = ViewDialog(this)
        dialog.showDialog()
        val url = Common.baseUrl + "api/bid/starline/place"
        val bids = JSONArray()
        for (bid in bidList) {
            bids.put(JSONObject().put(if (marketType == "Single Digit") "digit" else "pana", bid.digits)
                .put("points", bid.amount.toInt()))
        }
        val body = JSONObject().put("game_name", gameResult.games_name).put("game_type", marketType)
            .put("bids", bids).toString()

        val request = object : StringRequest(Method.POST, url,
            Response.Listener { response ->
                Common.logApi("POST", url, null, body, response)
                dialog.hideDialog()
                try {
                    val json = JSONObject(response)
                    cmn.showToast(json.optString("msg"))
                    if (json.optString("success") == "1") {
                        val wallet = json.optString("wallet")
                        cmn.preference.edit().putString("wallet", wallet).apply()
                        walletBalance.text = wallet
                        bidList.clear()
                        adapter.notifyDataSetChanged()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    cmn.showToast("Parsing error, please try again.")
                }
            },
            Response.ErrorListener { error ->
                dialog.hideDialog()
                error.printStackTrace()
                cmn.showToast(Common.parseErrorMessage(error, "Network error, please try again later."))
                handleUnauthorized(error)
            }) {
            override fun getBody(): ByteArray = body.toByteArray()
            override fun getBodyContentType() = "application/json; charset=utf-8"
            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }
        // A single attempt: a retried POST could place the same bids twice.
        request.retryPolicy = DefaultRetryPolicy(10000, 0, 1f)
        Volley.newRequestQueue(this).add(request)
    }
}
