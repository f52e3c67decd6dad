/*
 * Shows the starline market screen. On creation it sets the layout, wires the views and click
 * handlers, then fetches the market list into a RecyclerView. Both network calls go through
 * Common's request queue with Common.authHeaders() and a 5-second retry policy. Their success
 * handlers read a JSON array that may sit under "data" or "result", and their error handlers show
 * a toast and pass the error to handleUnauthorized. marketList is shared with the adapter, so
 * getGames refills it in place and then notifies the adapter.
 */
package mh.matka.starline

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.StringRequest
import mh.matka.Common
import mh.matka.R
import mh.matka.adepters.StarlineMarketAdepter
import mh.matka.models.GameResult
import mh.matka.screen.BaseActivity
import org.json.JSONException
import org.json.JSONObject

class StarlineActivity : BaseActivity() {
    lateinit var backBt : ImageView
    lateinit var cardBidHistory : CardView
    lateinit var cardWinHistory : CardView
    lateinit var cardStarlineRates : CardView
    /**
     * The adapter holds this same list instance, so it must be cleared and refilled rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    var marketList: ArrayList<GameResult> = ArrayList()
    lateinit var adapter: StarlineMarketAdepter
    lateinit var rvGame: RecyclerView
    lateinit var notFound:LinearLayout
    /**
     * Nullable, so every refresh-indicator update below uses a safe call and does nothing while it
     * is null.
     */
    var swiperefresh: SwipeRefreshLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_starline)

        // Must run before getGames, because the response handler uses the lateinit rvGame,
        // notFound and adapter, which would throw if they were still uninitialized.
        initViews()

        getGames()

    }

    private fun initViews() {
        rvGame = findViewById(R.id.rvGame)
        // The adapter is given the marketList reference, not a copy, which is why
        // notifyDataSetChanged alone is enough after a refresh.
        adapter = StarlineMarketAdepter(marketList, this)
        notFound = findViewById(R.id.notFound)
        backBt = findViewById(R.id.backBt)
        cardBidHistory = findViewById(R.id.cardBidHistory)
        cardWinHistory = findViewById(R.id.cardWinHistory)
        cardStarlineRates = findViewById(R.id.cardStarlineRates)


        rvGame.layoutManager = LinearLayoutManager(this)
        rvGame.adapter = adapter

        backBt.setOnClickListener {
            onBackPressed()
        }

        cardBidHistory.setOnClickListener {
            startActivity(Intent(applicationContext, StarlineBidHistoryActivity::class.java))
        }

        cardWinHistory.setOnClickListener {
            startActivity(Intent(applicationContext, StarWinActivity::class.java))
        }

        cardStarlineRates.setOnClickListener {
            // Each tap sends a new request, and the rates are shown in a dialog rather than kept
            // here.
            getStarlineRates()
        }

    }

    fun getStarlineRates() {
        val queue = Common.requestQueue(applicationContext)
        val url = Common.baseUrl + "api/games/starline/rates"

        val request = object : StringRequest(Request.Method.GET, url,
            Response.Listener<String> { response ->
                Common.logApi("GET", Common.baseUrl + "api/games/starline/rates", response = response)
                try {
                    val jsonObject = JSONObject(response)
                    // Here "result" is tried before "data", the reverse of the order in getGames.
                    var rates = jsonObject.optJSONArray("result")
                    if (rates == null) rates = jsonObject.optJSONArray("data")

                    // A missing or empty array shows a toast and returns from the listener, so no
                    // dialog opens.
                    if (rates == null || rates.length() == 0) {
                        Toast.makeText(this, "Rates not available.", Toast.LENGTH_SHORT).show()
                        return@Listener
                    }

                    val message = StringBuilder()
                    for (i in 0 until rates.length()) {
                        // Entries that are not objects are skipped. For example, {"type":"Single
                        // Digit","max_value":"10"} falls back through both keys and becomes the
                        // line "Single Digit : 10". An entry with no type is dropped, but an empty
                        // value still prints as "Type : ".
                        val item = rates.optJSONObject(i) ?: continue
                        val type = item.optString("game_type", item.optString("type", ""))
                        val value = item.optString("rate_value", item.optString("max_value", ""))
                        if (type.isNotEmpty()) {
                            message.append("$type : $value\n")
                        }
                    }

                    // trimEnd drops the trailing newline of the last line. If no entry had a type,
                    // the dialog still opens with only its title.
                    AlertDialog.Builder(this)
                        .setTitle("Starline Game Rates")
                        .setMessage(message.toString().trimEnd())
                        .setPositiveButton("OK", null)
                        .show()
                } catch (e: Exception) {
                    // Catches any exception thrown while building the dialog, not just JSON
                    // errors.
                    e.printStackTrace()
                    Toast.makeText(this, "Parsing error", Toast.LENGTH_SHORT).show()
                }
            },
            Response.ErrorListener { error ->
                error.printStackTrace()
                Toast.makeText(this, Common.parseErrorMessage(error, "Failed to load rates."), Toast.LENGTH_SHORT).show()
                handleUnauthorized(error)
            }) {
            override fun getHeaders(): MutableMap<String, String> {
                return Common.authHeaders()
            }
        }

        // The first attempt times out after 5000 ms. The retry count and backoff multiplier come
        // from Volley's defaults.
        val socketTimeout = 5000
        val policy = DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        request.retryPolicy = policy
        queue.add(request)
    }

    /**
     * Public and safe to call again to reload the list. Its state changes happen only inside the
     * Volley callbacks.
     */
    fun getGames() {
        swiperefresh?.isRefreshing = true
        val queue = Common.requestQueue(applicationContext)
        val url = Common.baseUrl + "api/games/starline"

        // Request a string response from the provided URL.
        val request = object : StringRequest(Request.Method.GET, url,
            Response.Listener<String> { response ->
                Common.logApi("GET", Common.baseUrl + "api/games/starline", response = response)
                try {
                    val jsonObject = JSONObject(response)
                    // "data" is tried first, then "result". If neither is an array, the list ends
                    // empty and the not-found view is shown.
                    var jsonArray = jsonObject.optJSONArray("data")
                    if (jsonArray == null) {
                        jsonArray = jsonObject.optJSONArray("result")
                    }

                    // Clearing before parsing makes a reload replace the old markets instead of
                    // appending to them.
                    marketList.clear()

                    if (jsonArray != null) {
                        for (i in 0 until jsonArray.length()) {
                            // A non-object entry throws JSONException here. That aborts the loop
                            // with only the earlier entries added and jumps to the catch below.
                            val obj = jsonArray.getJSONObject(i)
                            val item = GameResult()
                            // optString returns an empty string for a missing key, so absent
                            // fields become "" rather than null.
                            item.games_name = obj.optString("games_name")
                            item.games_name_hindi = obj.optString("games_name_hindi")
                            item.open_time = obj.optString("open_time")
                            item.market_status = obj.optString("market_status")
                            item.digit = obj.optString("digit")
                            item.pana = obj.optString("pana")
                            item.game_status = obj.optString("game_status")
                            marketList.add(item)
                        }
                    }

                    // Exactly one of the list and the not-found view stays visible, depending on
                    // whether any market was parsed.
                    if (marketList.isNotEmpty()) {
                        notFound.visibility = View.GONE
                        rvGame.visibility = View.VISIBLE
                    } else {
                        notFound.visibility = View.VISIBLE
                        rvGame.visibility = View.GONE
                    }
                    adapter.notifyDataSetChanged()
                    swiperefresh?.isRefreshing = false
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Toast.makeText(this, "Parsing error", Toast.LENGTH_SHORT).show()
                    swiperefresh?.isRefreshing = false
                }
            },
            Response.ErrorListener { error ->
                Common.logApi("ERR", Common.baseUrl + "api/games/starline", response = "ERROR: ${error.message}")
                error.printStackTrace()
                Toast.makeText(this, Common.parseErrorMessage(error, "Check your internet connection"), Toast.LENGTH_SHORT).show()
                swiperefresh?.isRefreshing = false
                handleUnauthorized(error)
            }) {

            // Volley only puts params in the body of POST or PUT requests, so for this GET the
            // empty map changes nothing.
            override fun getParams(): MutableMap<String, String> {
                // No request parameters
                return HashMap<String, String>()
            }

            override fun getHeaders(): MutableMap<String, String> {
                return Common.authHeaders()
            }
        }


        val socketTimeout = 5000 //5 seconds
        val policy: RetryPolicy = DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        request.setRetryPolicy(policy)

        queue.add(request)
    }

}
