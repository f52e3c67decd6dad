/*
 * Shows the Gali Desawar market screen, where two Volley GET requests fill a hand-built rate card
 * and a RecyclerView of markets. onCreate runs initViews before starting either request, because
 * both response handlers use the lateinit views and the adapter, and those must be set by then.
 * getGames refills marketList in place and notifies the adapter built from it. getGameRate
 * replaces everything inside containerLayout with a new card. Both requests read their array from
 * "data", or else "result", send Common.authHeaders(), and on a network error show a toast and
 * hand the error to handleUnauthorized.
 */
package mh.matka.galidisawar

import android.graphics.Color
import android.graphics.Typeface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.StringRequest

import mh.matka.Common
import mh.matka.R
import mh.matka.adepters.GalidisawarMarketAdepter
import mh.matka.models.GalidisawarModel
import mh.matka.screen.BaseActivity

import org.json.JSONException
import org.json.JSONObject

class GalidisawarActivity : BaseActivity() {

    lateinit var containerLayout: LinearLayout
    lateinit var rvGame: RecyclerView
    lateinit var backBt: ImageView
    lateinit var cardBidHistory: CardView
    lateinit var cardWinHistory: CardView
    lateinit var adapter: GalidisawarMarketAdepter
    var swiperefresh: SwipeRefreshLayout? = null
    /**
     * getGames clears and refills this same list instead of assigning a new one, so the adapter
     * created from it in initViews is the one notified afterwards.
     */
    var marketList : ArrayList<GalidisawarModel> = ArrayList()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_galidisawar)
        initViews()
        // The two requests may finish in either order. Each one only touches its own views: the
        // rate card or the list.
        getGameRate()
        getGames()
    }

    private fun initViews() {
        containerLayout = findViewById(R.id.containerLayout)
        rvGame = findViewById(R.id.rvGame)
        // The adapter is built before any data arrives, so the list starts empty until getGames
        // gets a response.
        adapter = GalidisawarMarketAdepter(marketList,this)
        backBt = findViewById(R.id.backBt)
        cardBidHistory = findViewById(R.id.cardBidHistory)
        cardWinHistory = findViewById(R.id.cardWinHistory)
        rvGame.layoutManager = LinearLayoutManager(this)
        rvGame.adapter = adapter

        backBt.setOnClickListener {
            onBackPressed()
        }

        cardBidHistory.setOnClickListener {
            val intent = Intent(applicationContext, GalidisawarBidHistoryActivity::class.java)
            startActivity(intent)
        }

        cardWinHistory.setOnClickListener {
            val intent = Intent(applicationContext, GalidisawarWinHistoryActivity::class.java)
            startActivity(intent)
        }

    }
    fun getGames() {
        swiperefresh?.isRefreshing = true

        val queue = Common.requestQueue(applicationContext)
        val url = Common.baseUrl + "api/games/galidisawar"

        // Each call builds a fresh request on the shared queue from Common.requestQueue.
        val request = object : StringRequest(
            Method.GET, url,
            com.android.volley.Response.Listener { response ->
                Common.logApi("GET", Common.baseUrl + "api/games/galidisawar", null, null, response)
                try {
                    val jsonObj = JSONObject(response)

                    // The array is taken from "data", with "result" as the fallback. If both are
                    // absent, resultArray is null, nothing is added, and the cleared list is still
                    // pushed to the adapter, so the screen shows no markets.
                    val resultArray = jsonObj.optJSONArray("data")
                        ?: jsonObj.optJSONArray("result")

                    // The list is cleared before parsing. If getJSONObject throws partway through,
                    // the list is left cleared or partly filled and notifyDataSetChanged is
                    // skipped, so the adapter can be out of step with it until the next successful
                    // load.
                    marketList.clear()

                    resultArray?.let {
                        for (i in 0 until it.length()) {
                            val jsonObject = it.getJSONObject(i)

                            val model = GalidisawarModel()
                            // optString returns an empty string for a missing key, so an entry
                            // without "close_time" becomes a model with close_time "" rather than
                            // failing.
                            model.games_name = jsonObject.optString("games_name")
                            model.games_name_hindi = jsonObject.optString("games_name_hindi")
                            model.close_time = jsonObject.optString("close_time")
                            model.market_status = jsonObject.optString("market_status")
                            model.left_digit = jsonObject.optString("left_digit")
                            model.right_digit = jsonObject.optString("right_digit")
                            model.game_status = jsonObject.optString("game_status")
                            model.digit = jsonObject.optString("digit")

                            marketList.add(model)
                        }
                    }

                    adapter.notifyDataSetChanged()
                    swiperefresh?.isRefreshing = false

                } catch (e: JSONException) {
                    e.printStackTrace()
                    Toast.makeText(this, "Parsing error", Toast.LENGTH_SHORT).show()
                    swiperefresh?.isRefreshing = false
                }
            },
            com.android.volley.Response.ErrorListener { error ->
                Common.logApi("ERR", Common.baseUrl + "api/games/galidisawar", null, null, "ERROR: ${error.message}")
                error.printStackTrace()
                Toast.makeText(this, Common.parseErrorMessage(error, "Check your internet connection"), Toast.LENGTH_SHORT).show()
                swiperefresh?.isRefreshing = false
                // This runs after the toast, so the connection message is shown even when the
                // error is then treated as unauthorized.
                handleUnauthorized(error)
            }
        ) {
            // A GET sends no body, so this empty map adds nothing to the request.
            override fun getParams(): MutableMap<String, String> = HashMap()

            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }

        // 5000 ms timeout with one retry and a multiplier of 1. Volley grows the timeout by
        // timeout × multiplier on each retry, so the retry waits 5000 + 5000 × 1 = 10000 ms. That
        // makes up to about 15 seconds before the error listener runs.
        request.retryPolicy = DefaultRetryPolicy(
            5000,
            1,
            1f
        )

        queue.add(request)
    }



    fun getGameRate() {
        swiperefresh?.isRefreshing = true
        val queue = Common.requestQueue(applicationContext)
        val url = Common.baseUrl + "api/games/galidisawar/rates"
        val request = object : StringRequest(
            Method.GET, url,
            com.android.volley.Response.Listener { response ->
                Common.logApi("GET", Common.baseUrl + "api/games/galidisawar/rates", null, null, response)
                try {
                    val jsonObj = JSONObject(response)

                    val resultArray = jsonObj.optJSONArray("data")
                        ?: jsonObj.optJSONArray("result")

                    // Old views are removed first, so calling this again replaces the rate card
                    // instead of stacking a second one under it.
                    containerLayout.removeAllViews()

                    // Wrap everything in one CardView
                    val cardView = CardView(this)
                    // The radius, elevation, padding and margin values are raw pixels, not dp, so
                    // they look smaller on dense screens.
                    cardView.radius = 20f
                    cardView.cardElevation = 8f
                    cardView.setCardBackgroundColor(Color.parseColor("#F9A825")) // Amber
                    cardView.useCompatPadding = true

                    val cardParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    cardParams.setMargins(0, 0, 0, 24)
                    cardView.layoutParams = cardParams

                    val innerLayout = LinearLayout(this)
                    innerLayout.orientation = LinearLayout.VERTICAL
                    innerLayout.setPadding(24, 24, 24, 24)

                    val titleView = TextView(this)
                    titleView.text = "Gali Desawar"
                    titleView.textSize = 20f
                    titleView.setTextColor(Color.BLACK)
                    titleView.typeface = Typeface.DEFAULT_BOLD
                    titleView.gravity = Gravity.CENTER
                    innerLayout.addView(titleView)

                    // If no array is found, the card still appears with only its title.
                    resultArray?.let {
                        for (i in 0 until it.length()) {
                            val jsonObject = it.getJSONObject(i)
                            val type = jsonObject.optString("type")
                            val minValue = jsonObject.optString("min_value")
                            val maxValue = jsonObject.optString("max_value")

                            // Passing innerLayout with attachToRoot false lets item_rate get
                            // LinearLayout params without being attached; addView below attaches
                            // it.
                            val rowView = LayoutInflater.from(this).inflate(R.layout.item_rate, innerLayout, false)
                            val tvType = rowView.findViewById<TextView>(R.id.tvType)
                            val tvRange = rowView.findViewById<TextView>(R.id.tvRange)

                            tvType.text = type
                            // For min_value "10" and max_value "100" the row reads "10-100".
                            // Missing keys give empty strings, so the row shows just "-".
                            tvRange.text = "$minValue-$maxValue"

                            innerLayout.addView(rowView)
                        }
                    }

                    cardView.addView(innerLayout)
                    containerLayout.addView(cardView)

                } catch (e: JSONException) {
                    e.printStackTrace()
                    Toast.makeText(this, "Parsing error", Toast.LENGTH_SHORT).show()
                } finally {
                    swiperefresh?.isRefreshing = false
                }
            },
            com.android.volley.Response.ErrorListener { error ->
                Common.logApi("ERR", Common.baseUrl + "api/games/galidisawar/rates", null, null, "ERROR: ${error.message}")
                error.printStackTrace()
                Toast.makeText(this, Common.parseErrorMessage(error, "Check your internet connection"), Toast.LENGTH_SHORT).show()
                swiperefresh?.isRefreshing = false
                handleUnauthorized(error)
            }
        ) {
            override fun getParams(): MutableMap<String, String> = HashMap()
            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }

        // The same timeout and retry settings as getGames, so this request also takes up to about
        // 15 seconds before it fails.
        request.retryPolicy = DefaultRetryPolicy(5000, 1, 1f)
        queue.add(request)
    }

}
