/*
 * Lists winning bids for a date range, fetched from the server's win report. On creation it binds
 * the layout, attaches the adapter to listItem, wires the listeners and loads from the first day
 * of the current month to today. Two calendar icons fill selectedFromDate and selectedToDate, and
 * the filter button reloads with them. Each load clears listItem, parses the JSON reply into
 * models and switches between the list and the not-found view.
 */
package mh.matka.screen

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import java.util.Calendar
import mh.matka.Common
import mh.matka.ViewDialog
import mh.matka.adepters.WinningHistoryAdepter
import mh.matka.databinding.ActivityWinningHistoryBinding
import mh.matka.models.WinningHistoryModel
import org.json.JSONException
import org.json.JSONObject

class WinningHistory : BaseActivity() {
    lateinit var binding: ActivityWinningHistoryBinding
    lateinit var cmn: Common
    /**
     * Passed to the adapter once; getRequest clears and refills this same instance and then
     * notifies the adapter.
     */
    val listItem = ArrayList<WinningHistoryModel>()
    lateinit var adapter: WinningHistoryAdepter
    /**
     * Set by loadInitialData and by the date pickers; the filter button refuses to load while
     * either is empty.
     */
    var selectedFromDate = ""
    var selectedToDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWinningHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        cmn = Common(this)
        // The adapter must exist before loadInitialData, because getRequest calls
        // notifyDataSetChanged on it at once.
        setupRecyclerView()
        setupListeners()
        loadInitialData()
    }

    private fun loadInitialData() {
        val from = cmn.firstDateOfCurrentMonth
        val to   = cmn.getCurrentDate()
        selectedFromDate  = from
        selectedToDate = to
        binding.fromDate.setText(from)
        binding.toDate.setText(to)
        getRequest(from, to)
    }

    private fun setupRecyclerView() {
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = WinningHistoryAdepter(listItem, this, object : WinningHistoryAdepter.ClickAdepterListener {})
        binding.recyclerview.adapter = adapter
    }

    private fun setupListeners() {
        binding.backBt.setOnClickListener { finish() }
        binding.btFilter.setOnClickListener {
            // Only emptiness is checked before the range is sent.
            if (selectedFromDate.isNotEmpty() && selectedToDate.isNotEmpty()) getRequest(selectedFromDate, selectedToDate)
            else cmn.showToast("Please Select From & To Date")
        }
        // Both icons open the same picker and differ only in which field and text box receive the
        // chosen date.
        binding.ivCalander.setOnClickListener { showDatePicker { selectedFromDate = it; binding.fromDate.setText(it) } }
        binding.ivCalander1.setOnClickListener { showDatePicker { selectedToDate = it; binding.toDate.setText(it) } }
    }

    private fun showDatePicker(onDateSelected: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, dayOfMonth ->
            val day = dayOfMonth.toString().padStart(2, '0')
            // DatePickerDialog months are zero-based, so month 2 and day 5 become "03" and "05"
            // after adding one and zero-padding.
            val monthStr = (month + 1).toString().padStart(2, '0')
            onDateSelected("$year-$monthStr-$day")
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            .apply { datePicker.maxDate = calendar.timeInMillis }.show()
    }

    private fun getRequest(fromDate: String, toDate: String) {
        // Each load replaces the list instead of appending to it; the list is notified at once,
        // so a failed load shows no stale rows.
        listItem.clear()
        adapter.notifyDataSetChanged()
        val viewDialog = ViewDialog(this)
        viewDialog.showDialog()
        // The two dates go into the query string as given, without URL encoding.
        val url = Common.baseUrl + "api/bid/win-report?from_date=$fromDate&to_date=$toDate"
        val request: StringRequest = object : StringRequest(Method.GET, url,
            Response.Listener<String> { response ->
                Common.logApi("GET", Common.baseUrl + "api/bid/win-report", response = response)
                viewDialog.hideDialog()
                cmn.printLog(response)
                try {
                    val jsonObject = JSONObject(response)
                    // Rows are read from either "data" or "result"; if neither holds an array, the
                    // list stays empty and the not-found view shows.
                    val result = jsonObject.optJSONArray("data") ?: jsonObject.optJSONArray("result")
                    if (result != null) {
                        for (i in 0 until result.length()) {
                            // Entries that are not JSON objects are skipped, and a missing field
                            // becomes an empty string through optString rather than dropping the
                            // row.
                            val item = result.optJSONObject(i) ?: continue
                            val winning = WinningHistoryModel()
                            winning.bid_id      = item.optString("bid_id")
                            winning.game_name   = item.optString("game_name")
                            winning.game_type   = item.optString("game_type")
                            winning.session     = item.optString("session")
                            winning.open_pana   = item.optString("open_pana")
                            winning.open_digit  = item.optString("open_digit")
                            winning.close_digit = item.optString("close_digit")
                            winning.close_pana  = item.optString("close_pana")
                            winning.points_action  = item.optString("points_action")
                            winning.date        = item.optString("date")
                            winning.winning_points = item.optString("winning_points")
                            listItem.add(winning)
                        }
                    }
                    if (listItem.isNotEmpty()) { binding.notFound.visibility = View.GONE; binding.recyclerview.visibility = View.VISIBLE }
                    else { binding.notFound.visibility = View.VISIBLE; binding.recyclerview.visibility = View.GONE }
                    adapter.notifyDataSetChanged()
                } catch (e: JSONException) { e.printStackTrace() }
            },
            Response.ErrorListener { error -> error.printStackTrace(); viewDialog.hideDialog(); handleUnauthorized(error) }) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): MutableMap<String, String> {
                // Every attempt, retries included, carries the headers from Common.authHeaders.
                return Common.authHeaders()
            }
        }
        // The arguments are an initial timeout of 0 ms, one retry and a backoff multiplier of 1,
        // so a failed attempt is retried once with the same timeout.
        request.retryPolicy = DefaultRetryPolicy(0, 1, 1f)
        // Each call goes through the app's one request queue.
        Common.requestQueue(applicationContext).add(request)
    }
}
