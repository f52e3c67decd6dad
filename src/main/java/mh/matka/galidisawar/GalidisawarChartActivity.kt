/*
 * Shows a four-column grid of Galidisawar chart results for the game named in the companion's
 * gameName. onCreate restores that name from saved state, inflates the binding and builds the
 * adapter over itemList. Each onResume then clears the list and sends a fresh GET, so the grid
 * reloads every time the screen comes back to the foreground. The response listener fills the same
 * itemList instance that the adapter holds and then notifies it, so that list must be changed in
 * place and never replaced.
 */
package mh.matka.galidisawar

import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.StringRequest
import mh.matka.Common
import mh.matka.ViewDialog
import mh.matka.adepters.StarChartAdepter
import mh.matka.databinding.ActivityGalidisawarChartBinding
import mh.matka.models.StarResultModel
import mh.matka.screen.BaseActivity
import org.json.JSONException
import org.json.JSONObject

class GalidisawarChartActivity : BaseActivity() {
    companion object {
        /**
         * Must be assigned before this activity starts. onResume reads it through fetchChartData,
         * and an unassigned lateinit throws there. The screen keeps it in its saved state, so it is
         * assigned again when the screen is restored after the process was killed.
         */
        lateinit var gameName: String
    }

    lateinit var binding: ActivityGalidisawarChartBinding
    lateinit var adapter: StarChartAdepter
    lateinit var cmn: Common
    val itemList = ArrayList<StarResultModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a fresh start the Bundle is null and the value the caller assigned stays as it was;
        // either way this runs before onResume, the first reader.
        savedInstanceState?.getString("gameName")?.let { gameName = it }
        supportActionBar?.hide()
        binding = ActivityGalidisawarChartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        cmn = Common(this)
        setupUI()
        // This must come before onResume, because fetchChartData calls adapter right away and an
        // unassigned lateinit would throw.
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        fetchChartData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("gameName", gameName)
    }

    private fun setupUI() {
        binding.backBt.setOnClickListener { finish() }
    }

    fun setupRecyclerView() {
        // The adapter keeps this same itemList, so the clear and add calls in fetchChartData show
        // up once it is notified; the empty listener object adds no click handling.
        adapter = StarChartAdepter(itemList, this, object : StarChartAdepter.ClickAdepterListener {})
        binding.recyclerview.layoutManager = GridLayoutManager(this, 4)
        binding.recyclerview.adapter = adapter
    }

    fun fetchChartData() {
        // The old rows are cleared before the request goes out, so after a failed request the grid
        // stays empty.
        itemList.clear()
        adapter.notifyDataSetChanged()
        val progressDialog = ViewDialog(this)
        progressDialog.showDialog()

        // Uri.encode escapes the name for the query string, so a name such as "Gali Disawar" is
        // sent as "Gali%20Disawar".
        val endpoint = "api/games/galidisawar/chart?game=${Uri.encode(gameName)}"
        val stringRequest = object : StringRequest(com.android.volley.Request.Method.GET, Common.baseUrl + endpoint,
                { response ->
                    progressDialog.hideDialog()
                    Common.logApi("GET", Common.baseUrl + "api/games/galidisawar/chart", response = response)
                    try {
                        Log.d("STAR_CHART_RESPONSE", response)
                        val json = JSONObject(response)
                        // Either a "data" or a "result" array is accepted; if neither key holds an
                        // array, the list stays empty and only an error is logged.
                        val resultArray = json.optJSONArray("data") ?: json.optJSONArray("result")
                        if (resultArray != null) {
                            for (i in 0 until resultArray.length()) {
                                val obj = resultArray.optJSONObject(i)
                                val model = StarResultModel()
                                // optString gives an empty string for a missing key, so such a row
                                // shows blank fields and parsing goes on.
                                model.game_name = obj.optString("game_name")
                                model.result_date = obj.optString("result_date")
                                model.open_number = obj.optString("open_number")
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
                { error ->
                    progressDialog.hideDialog()
                    error.printStackTrace()
                    Log.e("STAR_CHART_REQUEST_ERROR", "Volley error: ${error.message}")
                    handleUnauthorized(error)
                }) {
            // The headers are built each time Volley sends this request.
            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }.apply {
            // A zero timeout, which HttpURLConnection treats as no limit, with one retry; the
            // multiplier of 1.0 keeps the retry's timeout at 0 as well.
            retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
        }

        Common.requestQueue(this).add(stringRequest)
    }
}
