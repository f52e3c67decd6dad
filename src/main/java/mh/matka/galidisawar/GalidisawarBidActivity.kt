package mh.matka.galidisawar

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
import mh.matka.models.GalidisawarModel
import mh.matka.models.SingleBidModel
import mh.matka.screen.BaseActivity
import mh.matka.utils.BetRules
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Bid screen for one Gali Disawar market. GalidisawarGameTypeActivity sets galidisawarModel and
 * marketType before starting it. Bids are collected in a list and placed together: a left or right
 * digit (0-9) or a jodi (00-99), each with its points.
 */
class GalidisawarBidActivity : BaseActivity() {

    companion object {
        /**
         * Must be assigned before the activity starts; onCreate reads games_name from it. It is
         * not kept across process restarts.
         */
        lateinit var galidisawarModel: GalidisawarModel

        /** Bet type: "Left Digit", "Right Digit" or "Jodi Digit". */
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
        setContentView(R.layout.activity_galidisawar_bid)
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

        gameName.text = galidisawarModel.games_name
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
        val url = Common.baseUrl + "api/bid/galidisawar/place"
        val bids = JSONArray()
        for (bid in bidList) {
            // A jodi is its left and right digit; a single digit goes under its own side.
            val item = JSONObject().put("points", bid.amount.toInt())
            when (marketType) {
                "Left Digit" -> item.put("left_digit", bid.digits)
                "Right Digit" -> item.put("right_digit", bid.digits)
                else -> item.put("left_digit", bid.digits.take(1)).put("right_digit", bid.digits.drop(1))
            }
            bids.put(item)
        }
        val body = JSONObject().put("game_name", galidisawarModel.games_name).put("game_type", marketType)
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
