/*
 * Shows the starline result chart for one game in a four-column grid. Each time the screen
 * resumes, the list is emptied and a loading dialog is shown. A GET request with the auth headers
 * then asks for the chart of the URL-encoded gameName. The reply's "result" array is turned into
 * StarResultModel rows, and the adapter is told to redraw. JSON and network failures are only
 * logged, and network errors are also handed to handleUnauthorized. The caller sets gameName in
 * the companion before launch, and saved state puts it back after the process is recreated.
 */
package mh.matka.screen

import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import mh.matka.Common
import mh.matka.ViewDialog
import mh.matka.adepters.StarChartAdepter
import mh.matka.databinding.ActivityStarChartBinding
import mh.matka.models.StarResultModel
import org.json.JSONException
import org.json.JSONObject

class StarChartActivity : BaseActivity() {

    companion object {
        /**
         * This must be assigned before the activity resumes, or fetchChartData throws
         * UninitializedPropertyAccessException. The screen keeps it in its saved state, so it is
         * assigned again when the screen is restored after the process was killed.
         */
        lateinit var gameName: String
    }

    // ---------------- Variables ----------------

    lateinit var binding: ActivityStarChartBinding
    lateinit var adapter: StarChartAdepter
    /**
     * Declared as a val and only changed in place, so the list handed to the adapter at setup
     * stays the same object for the screen's lifetime.
     */
    val itemList = ArrayList<StarResultModel>()
    lateinit var cmn: Common

    // ---------------- Lifecycle ----------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before anything reads gameName. On a fresh launch the bundle is null, and the value
        // set by the caller is kept.
        savedInstanceState?.getString("gameName")?.let { gameName = it }
        binding = ActivityStarChartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()
        cmn = Common(this)

        setupUI()
        setupRecyclerView()
    }

    /**
     * Fetching here instead of in onCreate reloads the chart whenever the user comes back to this
     * screen.
     */
    override fun onResume() {
        super.onResume()
        fetchChartData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("gameName", gameName)
    }

    // ---------------- UI ----------------

    private fun setupUI() {
        binding.backBt.setOnClickListener { finish() }
    }

    private fun setupRecyclerView() {
        // The listener is an empty object, so taps on chart cells have no effect here.
        adapter = StarChartAdepter(itemList, this, object : StarChartAdepter.ClickAdepterListener {

        })

        binding.recyclerview.apply {
            // Four cells per row; for example, nine results fill two full rows and one cell of a
            // third.
            layoutManager = GridLayoutManager(this@StarChartActivity, 4)
            adapter = this@StarChartActivity.adapter
        }
    }

    // ---------------- API CALL ----------------

    private fun fetchChartData() {
        // Cleared and notified first, so that a failed load leaves no rows the grid can no longer
        // bind.
        itemList.clear()
        adapter.notifyDataSetChanged()

        val loader = ViewDialog(this)
        loader.showDialog()

        // Escapes characters such as spaces, so a name like "Star 1" is sent as "Star%201" and
        // cannot break the query string.
        val encodedName = Uri.encode(gameName)
        val url = "${Common.baseUrl}api/games/starline/chart?game=$encodedName"

        val request = object : StringRequest(
            Method.GET,
            url,
            Response.Listener { response ->

                loader.hideDialog()

                try {
                    Log.d("STAR_CHART_RESPONSE", response)

                    val json = JSONObject(response)
                    // optJSONArray returns null when "result" is missing or not an array, which
                    // leads to the logged else branch with an empty grid.
                    val resultArray = json.optJSONArray("result")

                    // Logged under the path without its query string, so every game's reply shares
                    // one log label.
                    Common.logApi("GET", Common.baseUrl + "api/games/starline/chart", response = response)

                    if (resultArray != null) {
                        // Cleared again here, so that two resumes whose replies both arrive
                        // rebuild the list once instead of appending duplicate rows.
                        itemList.clear()
                        for (i in 0 until resultArray.length()) {
                            val itemJson = resultArray.optJSONObject(i)

                            val model = StarResultModel().apply {
                                // optString returns an empty string for absent keys, so a partial
                                // item still becomes a row with blank fields.
                                game_name = itemJson.optString("game_name")
                                result_date = itemJson.optString("result_date")
                                open_number = itemJson.optString("open_number")
                            }

                            itemList.add(model)
                        }

                        adapter.notifyDataSetChanged()

                    } else {
                        Log.e("STAR_CHART_ERROR", "Result array is null")
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                    Log.e("STAR_CHART_JSON_ERROR", "Parsing error: ${e.localizedMessage}")
                }
            },
            Response.ErrorListener { error ->
                loader.hideDialog()
                error.printStackTrace()
                Log.e("STAR_CHART_REQUEST_ERROR", "Volley error: ${error.message}")
                // The Volley error goes to the base activity's handler after the loader is hidden.
                handleUnauthorized(error)
            }
        ) {
            // Each attempt, retries included, sends the headers built by Common.authHeaders.
            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }

        // Sets an initial timeout of 0 ms while keeping Volley's default retry count and backoff
        // multiplier.
        request.retryPolicy = DefaultRetryPolicy(
            0,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        // Every fetch goes through the app's one request queue.
        Common.requestQueue(this).add(request)
    }
}
