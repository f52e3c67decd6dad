/*
 * Shows starline win records fetched from the server for a chosen date range. On creation, the
 * range is preset from Common's first-date-of-month and current-date values, and a load starts at
 * once. Two date pickers let the user change either end, and the filter button reloads only when
 * both ends are set. Each load empties the shared bidList, shows a progress dialog and sends an
 * authorized GET. It then parses the JSON rows into the same list the adapter reads and switches
 * between the list and a not-found view.
 */
package mh.matka.starline

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import mh.matka.Common
import mh.matka.ViewDialog
import mh.matka.adepters.StarlinWinsAdepter
import mh.matka.databinding.ActivityStarWinBinding
import mh.matka.models.StarlineBidHistoryModel
import mh.matka.screen.BaseActivity
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar

class StarWinActivity : BaseActivity() {
    lateinit var binding: ActivityStarWinBinding
    lateinit var adapter: StarlinWinsAdepter
    /**
     * The adapter holds this same list instance, so it only reflects changes to it after
     * notifyDataSetChanged is called.
     */
    val bidList = ArrayList<StarlineBidHistoryModel>()
    lateinit var cmn: Common
    /**
     * An empty string means no date has been chosen yet, which the filter button checks with
     * isBlank.
     */
    var selectedFromDate = ""
    var selectedToDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStarWinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        cmn = Common(this)
        setupUI()
        setupListeners()
        // This must run after setupUI, because getRequest uses the lateinit adapter, and touching
        // it earlier throws UninitializedPropertyAccessException.
        loadInitialData()
    }

    private fun setupUI() {
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = StarlinWinsAdepter(bidList, this, object : StarlinWinsAdepter.ClickAdepterListener {})
        binding.recyclerview.adapter = adapter
    }

    private fun setupListeners() {
        binding.backBt.setOnClickListener { finish() }

        binding.ivCalander.setOnClickListener {
            showDatePicker { date ->
                selectedFromDate = date
                binding.fromDate.setText(date)
            }
        }

        binding.ivCalander1.setOnClickListener {
            showDatePicker { date ->
                selectedToDate = date
                binding.toDate.setText(date)
            }
        }

        binding.btFilter.setOnClickListener {
            // Only checks that both ends are set; a From date later than the To date is still
            // sent.
            if (selectedFromDate.isBlank() || selectedToDate.isBlank()) {
                cmn.showToast("Please select From & To Date")
            } else {
                getRequest(selectedFromDate, selectedToDate)
            }
        }
    }

    private fun loadInitialData() {
        val firstDate = cmn.firstDateOfCurrentMonth
        val currentDate = cmn.currentDate
        selectedFromDate = firstDate
        selectedToDate = currentDate
        binding.fromDate.setText(firstDate)
        binding.toDate.setText(currentDate)
        getRequest(firstDate, currentDate)
    }

    private fun showDatePicker(onDateSelected: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                val date = "$year-${(month + 1).toString().padStart(2, '0')}-${dayOfMonth.toString().padStart(2, '0')}"
                onDateSelected(date)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // The maximum is the moment the dialog opens, so no future day can be picked.
        datePickerDialog.datePicker.maxDate = calendar.timeInMillis
        datePickerDialog.show()
    }

    private fun getRequest(fromDate: String, toDate: String) {
        // Clearing and notifying before the request removes the previous rows while the new ones
        // load, and keeps the adapter consistent with the emptied list.
        bidList.clear()
        adapter.notifyDataSetChanged()

        val dialog = ViewDialog(this)
        dialog.showDialog()

        val url = Common.baseUrl + "api/bid/starline/win-report?from_date=$fromDate&to_date=$toDate"
        val stringRequest = object : StringRequest(
            Request.Method.GET,
            url,
            { response ->
                Common.logApi("GET", Common.baseUrl + "api/bid/starline/win-report", response = response)
                dialog.hideDialog()
                try {
                    val json = JSONObject(response)
                    // The list may come under either "data" or "result"
                    val data = json.optJSONArray("data") ?: json.optJSONArray("result")
                    if (data != null) {
                        for (i in 0 until data.length()) {
                            // Entries that are not JSON objects are skipped instead of failing the
                            // whole list.
                            val res = data.optJSONObject(i) ?: continue
                            val item = StarlineBidHistoryModel()
                            // optString gives an empty string for a missing key, so absent fields
                            // leave blank text rather than throwing.
                            item.game_name = res.optString("game_name")
                            item.game_type = res.optString("game_type")
                            item.open_pana = res.optString("open_pana")
                            item.open_digit = res.optString("open_digit")
                            item.winning_points = res.optString("winning_points")
                            item.points_action = res.optString("points_action")
                            item.date = res.optString("date")
                            bidList.add(item)
                        }
                    }
                    // An empty result, including a response with neither array, shows the
                    // not-found view in place of the list.
                    if (bidList.isEmpty()) {
                        binding.notFound.visibility = View.VISIBLE
                        binding.recyclerview.visibility = View.GONE
                    } else {
                        binding.notFound.visibility = View.GONE
                        binding.recyclerview.visibility = View.VISIBLE
                    }
                    adapter.notifyDataSetChanged()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    cmn.showToast("Parsing error, please try again.")
                }
            },
            { error ->
                dialog.hideDialog()
                error.printStackTrace()
                cmn.showToast(Common.parseErrorMessage(error, "Network error, please try again later."))
                handleUnauthorized(error)
            }
        ) {
            // Headers are built on each call, so every retry asks Common for them again.
            override fun getHeaders(): MutableMap<String, String> =
                Common.authHeaders()
        }
        // Volley adds the timeout times 1.5 on each retry, so the three attempts wait about 5000,
        // 12500 and 31250 ms.
        stringRequest.retryPolicy = DefaultRetryPolicy(5000, 2, 1.5f)
        val queue = Common.requestQueue(this)
        queue.add(stringRequest)
    }
}
