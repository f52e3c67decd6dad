/*
 * Shows a four-column grid of chart rows for one game and reloads it from the server each time the
 * screen resumes. onCreate restores the game name, builds the view and binds the adapter to
 * itemList. fetchChartData then empties that list, sends an authorised GET, and refills it from
 * the reply. The screen and the adapter share the list, so each change to it is followed by a
 * notify call. A failed request hides the progress dialog and hands the error to
 * handleUnauthorized.
 */
package mh.matka.screen

import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import mh.matka.Common
import mh.matka.ViewDialog
import mh.matka.adepters.ChartAdepter
import mh.matka.databinding.ActivityChartsBinding
import mh.matka.models.ChartModel
import org.json.JSONException
import org.json.JSONObject

class Charts : BaseActivity() {
    lateinit var binding: ActivityChartsBinding
    lateinit var cmn: Common
    /**
     * Backing list handed to the adapter in setupRecyclerView. Only fetchChartData changes it, and
     * it notifies the adapter after each change.
     */
    val itemList = ArrayList<ChartModel>()
    lateinit var adapter: ChartAdepter

    companion object {
        /**
         * Must be set before Charts starts. fetchChartData reads it on every resume; the screen
         * keeps it in its saved state, so it is set again when the screen is restored after the
         * process was killed.
         */
        lateinit var gameName: String
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before onResume, which calls fetchChartData. With no saved bundle, the value
        // the caller set is kept.
        savedInstanceState?.getString("gameName")?.let { gameName = it }
        binding = ActivityChartsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        cmn = Common(this)
        setupUI()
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

    private fun setupRecyclerView() {
        // The listener object overrides nothing, so this screen adds no click handling of its own.
        adapter = ChartAdepter(itemList, this, object : ChartAdepter.ClickAdepterListener {})
        binding.recyclerview.layoutManager = GridLayoutManager(this, 4)
        binding.recyclerview.adapter = adapter
    }

    private fun fetchChartData() {
        // Cleared and notified first, so that a failed load leaves no rows the grid can no longer
        // bind.
        itemList.clear()
        adapter.notifyDataSetChanged()
        val dialog = ViewDialog(this)
        dialog.showDialog()
        // Uri.encode escapes the name so spaces or ampersands cannot break the query string. For
        // example, "Day Game" is sent as "Day%20Game".
        val url = Common.baseUrl + "api/games/chart?game=" + Uri.encode(gameName)

        val request = object : StringRequest(Request.Method.GET, url, Response.Listener {
            dialog.hideDialog()
            try {
                Common.logApi("GET", Common.baseUrl + "api/games/chart", null, null, it)
                val json = JSONObject(it)
                // If neither key holds an array, the list stays empty and the notify below shows
                // an empty grid.
                val arr = json.optJSONArray("data") ?: json.optJSONArray("result")
                // Cleared again here, so that two resumes whose replies both arrive rebuild the
                // list once instead of appending duplicate rows.
                itemList.clear()
                if (arr != null) {
                    for (i in 0 until arr.length()) {
                        val obj = arr.optJSONObject(i)
                        val openDigit = obj.optString("open_digit")
                        val closeDigit = obj.optString("close_digit")
                        val model = ChartModel()
                        model.date = obj.optString("date")
                        // For example, open_panna "123" with open_digit "6" gives "123-6", and an
                        // empty digit gives just "123". optString returns "" for a missing key, so
                        // a row with neither field shows an empty cell.
                        model.open = if (openDigit.isNotEmpty()) obj.optString("open_panna") + "-" + openDigit else obj.optString("open_panna")
                        model.close = if (closeDigit.isNotEmpty()) obj.optString("close_panna") + "-" + closeDigit else obj.optString("close_panna")
                        itemList.add(model)
                    }
                }
                adapter.notifyDataSetChanged()
            } catch (e: JSONException) { e.printStackTrace() }
        }, Response.ErrorListener {
            // The dialog is hidden first, so it closes whatever handleUnauthorized then does.
            dialog.hideDialog(); it.printStackTrace(); handleUnauthorized(it)
        }) {
            // The headers come from Common each time the request asks for them.
            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }
        // The arguments are a zero initial timeout, one retry and a backoff multiplier of 1, so
        // the retry keeps the same timeout.
        request.retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
        Common.requestQueue(this).add(request)
    }
}
