/*
 * Holds the state and helpers the bet screens share. A subclass calls setContentView and then
 * setupBetScreen, which loads the market's name, type and times from the intent and sets up the
 * session spinner, the date and the closed-market check. Subclasses then use points to check an
 * amount against the saved limits and wallet, bid to turn a listed number into JSON, and placeBids
 * to post the bids. placeBids saves the returned wallet and reports the server's message through
 * showMessage. ListedBidActivity uses the points and posting helpers but binds its own views
 * instead of calling setupBetScreen.
 */
package mh.matka.screen

import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import mh.matka.Common
import mh.matka.R
import mh.matka.ViewDialog
import mh.matka.utils.BetRules
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * What the main-market bet screens (SingleBet, BetBulkActivity) share: the market extras from
 * GameTypes, the session, the points rules and placing the bets on api/bid/place.
 */
abstract class BetActivity : BaseActivity() {
    /**
     * cmn and etBidAmount are lateinit, so points throws if it runs before setupBetScreen or a
     * subclass has assigned them.
     */
    lateinit var cmn: Common
    /**
     * Only setupBetScreen assigns spGameType, so session and the list-taking placeBids need it to
     * have run.
     */
    lateinit var spGameType: Spinner
    lateinit var etBidAmount: EditText

    var openTime: String = ""
    var closeTime: String = ""
    var gamesName: String = ""
    var type: String = ""

    /** Called after setContentView: reads the extras and binds the views both layouts have. */
    fun setupBetScreen() {
        cmn = Common(this)
        // Missing extras read as empty text rather than the word "null".
        openTime = intent.getStringExtra("open_time").orEmpty()
        closeTime = intent.getStringExtra("close_time").orEmpty()
        gamesName = intent.getStringExtra("games_name").orEmpty()
        type = intent.getStringExtra("type").orEmpty()

        findViewById<View>(R.id.backBt).setOnClickListener { finish() }
        findViewById<TextView>(R.id.game_name).text = gamesName
        findViewById<TextView>(R.id.tittleLabel).text = type
        findViewById<TextView>(R.id.tvDate).text = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(Date())
        etBidAmount = findViewById(R.id.etBidAmount)
        spGameType = findViewById(R.id.spGameType)
        // Once the open time has passed only the close session is left. Jodi, bracket and sangam
        // bets hold both sides, so they have no session to pick.
        val sessions = if (timeMillis(openTime) < System.currentTimeMillis()) listOf("Close") else listOf("Open", "Close")
        spGameType.adapter = ArrayAdapter(this, R.layout.spinner_list_item, sessions)
        // The spinner stays populated even when hidden, so session still returns "Open" or "Close"
        // for jodi, sangam and Red Bracket types.
        findViewById<View>(R.id.cvSpinner).isVisible = !(type.contains("Jodi") || type.contains("Sangam") || type == "Red Bracket")

        // A market whose close time (later than its open time) has passed takes no bets today.
        val close = timeMillis(closeTime)
        // Requiring close to be later than open skips the check when close is earlier than open on
        // today's date. For example, open "11:00 PM" with close "01:00 AM" is never treated as
        // closed here. An unreadable close time gives 0, which fails the comparison.
        if (close < System.currentTimeMillis() && close > timeMillis(openTime)) {
            // The dialog's continue button finishes the screen.
            showMessage(R.layout.weekean_dialog, R.id.tv_close_time, closeTime) { finish() }
        }
    }

    /** Today's time of a market time such as "03:45 PM"; 0 when it cannot be read. */
    private fun timeMillis(time: String): Long = try {
        val today = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(Date())
        // The time is uppercased so "03:45 pm" parses as well as "03:45 PM", and the English
        // locale keeps month and AM/PM names stable on any device language. A null parse also
        // gives 0.
        SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH).parse("$today ${time.uppercase()}")?.time ?: 0
    } catch (e: Exception) {
        0
    }

    /**
     * Returns the selected label, "Open" or "Close".
     */
    fun session(): String = spGameType.selectedItem.toString()

    /**
     * The points entered for [count] more bets, with [listed] points already listed; null after the
     * screen's message when they are missing, outside min_limit..max_limit or more than the wallet.
     */
    fun points(count: Int, listed: Int): Int? {
        val pref = cmn.preference
        val points = etBidAmount.text.toString().toIntOrNull()
        val min = pref.getString("min_limit", "0")!!.toIntOrNull() ?: 0
        val max = pref.getString("max_limit", "0")!!.toIntOrNull() ?: 0
        val wallet = pref.getString("wallet", "0")!!.toDoubleOrNull() ?: 0.0
        when {
            points == null || points <= 0 -> cmn.showToast(getString(R.string.enter_a_valid_amount))
            points < min -> cmn.showToast("Minimum bid is $min points")
            max > 0 && points > max -> cmn.showToast("Maximum bid is $max points")
            listed + points * count > wallet -> cmn.showToast(getString(R.string.not_enough_balance))
            else -> return points
        }
        return null
    }

    /**
     * One bid of the request: a digit or a pana on the open side (the session decides which side
     * the server books it on), a jodi as open and close digit, and "open-close" parts of a sangam
     * or cycle jodi on their own sides. A pana goes with its digit.
     */
    fun bid(number: String, points: Int, session: String): JSONObject {
        // Points go into the JSON as a string.
        val bid = JSONObject().put("points", "$points").put("session", session)
        // A two-character number is always split as a jodi, so "45" becomes open_digit 4 and
        // close_digit 5. Other numbers split on "-". For example, "5" gives open_digit 5,
        // "123-456" gives both panas with their digits, and a cycle jodi "4-5" gives open_digit 4
        // and close_digit 5.
        val parts = if (number.length == 2) listOf(number.take(1), number.drop(1)) else number.split("-")
        parts.forEachIndexed { i, part ->
            val side = if (i == 0) "open" else "close"
            // Any three-character part is taken as a pana, and BetRules.panaDigit supplies its
            // digit.
            if (part.length == 3) bid.put("${side}_pana", part).put("${side}_digit", BetRules.panaDigit(part))
            else bid.put("${side}_digit", part)
        }
        return bid
    }

    /** Places [bids] of this market, type and session on api/bid/place. */
    fun placeBids(bids: List<JSONObject>, placed: () -> Unit) = placeBids("api/bid/place",
        JSONObject().put("game_name", gamesName).put("game_type", type).put("session", session()).put("bids", JSONArray(bids)), placed)

    /** Posts [json] on [path]; on success saves the new wallet and runs [placed]. The answer shows in a dialog. */
    fun placeBids(path: String, json: JSONObject, placed: () -> Unit) {
        // A new loading dialog is made for each call; both listeners hide it before showing the
        // answer.
        val progressDialog = ViewDialog(this)
        progressDialog.showDialog()
        val url = Common.baseUrl + path
        val body = json.toString()
        // body is built once, so the logged text and the bytes sent are the same.
        val request = object : StringRequest(Method.POST, url,
            Response.Listener { response ->
                Common.logApi("POST", url, null, body, response)
                progressDialog.hideDialog()
                try {
                    val obj = JSONObject(response)
                    // Only a success value of "1" saves the wallet and runs placed; the message
                    // dialog shows in every case. If the reply has no wallet field, "" is saved,
                    // which points then reads as 0.
                    if (obj.optString("success") == "1") {
                        cmn.preference.edit().putString("wallet", obj.optString("wallet")).apply()
                        placed()
                    }
                    showMessage(R.layout.status_dialog, R.id.tvMessage, obj.optString("msg")) {}
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                Common.logApi("ERR", url, null, body, "ERROR: " + error.message)
                progressDialog.hideDialog()
                showMessage(R.layout.status_dialog, R.id.tvMessage, Common.parseErrorMessage(error, "Something went wrong")) {}
                // The error is passed to handleUnauthorized after its message has been shown.
                handleUnauthorized(error)
            }) {
            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
            override fun getBodyContentType() = "application/json; charset=utf-8"
            // Kotlin's toByteArray encodes in UTF-8, matching the charset declared in the content
            // type.
            override fun getBody(): ByteArray = body.toByteArray()
        }
        // No retry: a repeated post would place the bets twice.
        request.retryPolicy = DefaultRetryPolicy(10000, 0, 1f)
        Common.requestQueue(applicationContext).add(request)
    }

    /** A dialog of [layout] showing [text] in [textId]; its continue button closes it and runs [ok]. */
    fun showMessage(layout: Int, textId: Int, text: String, ok: () -> Unit) {
        val view = layoutInflater.inflate(layout, null)
        view.findViewById<TextView>(textId).text = text
        // Non-cancelable, so back and outside taps do not close it; btnContinue dismisses it and
        // then runs ok.
        val alert = AlertDialog.Builder(this).setView(view).setCancelable(false).create()
        view.findViewById<View>(R.id.btnContinue).setOnClickListener {
            alert.dismiss()
            ok()
        }
        alert.show()
    }
}
