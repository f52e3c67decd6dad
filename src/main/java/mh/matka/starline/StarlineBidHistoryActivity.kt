/*
 * Lists the user's starline bids for a date range, fetched from the server's starline history
 * endpoint. When the screen is created, both date fields are filled with the first of the current
 * month and today, and that range loads at once. The calendar icons change the bounds, and the
 * filter button reloads only when both bounds are set. Each load clears the shared bidList, shows
 * a progress dialog and sends an authenticated GET. The reply is parsed into bidList, which the
 * adapter reads directly, and the screen switches between the list and the not-found view.
 */
package mh.matka.starline

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import java.util.Calendar
import mh.matka.Common
import mh.matka.ViewDialog
import mh.matka.adepters.StarlinBidsAdepter
import mh.matka.databinding.ActivityStarlineBidHistoryBinding
import mh.matka.models.StarBidResultModel
import mh.matka.screen.BaseActivity
import org.json.JSONException
import org.json.JSONObject

class StarlineBidHistoryActivity : BaseActivity() {

    lateinit var binding: ActivityStarlineBidHistoryBinding
    lateinit var cmn: Common
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private val bidList = mutableListOf<StarBidResultModel>()
    lateinit var adapter: StarlinBidsAdepter
    /**
     * These hold the range the filter button sends; loadInitialData fills them first, and the
     * pickers overwrite them.
     */
    private var selectedFromDate = ""
    private var selectedToDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStarlineBidHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        cmn = Common(this)
        // setupUI must run before loadInitialData, because getRequest uses the lateinit adapter
        // and would throw if it were not yet assigned.
        setupUI()
        setupListeners()
        loadInitialData()
    }

    private fun setupUI() {
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = StarlinBidsAdepter(bidList, this, object : StarlinBidsAdepter.ClickAdepterListener {})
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
            if (selectedFromDate.isNotBlank() && selectedToDate.isNotBlank()) {
                getRequest(selectedFromDate, selectedToDate)
            } else {
                cmn.showToast("Please select From & To Date")
            }
        }
    }

    private fun loadInitialData() {
        val firstDate = cmn.getFirstDateOfCurrentMonth()
        val todayDate = cmn.getCurrentDate()
        selectedFromDate = firstDate
        selectedToDate = todayDate
        binding.fromDate.setText(firstDate)
        binding.toDate.setText(todayDate)
        getRequest(firstDate, todayDate)
    }

    /**
     * Opens a picker preset to today and passes on the chosen day as year-month-day. The picker's
     * month is zero-based, so month index 2 with day 5 becomes -03-05.
     */
    private fun showDatePicker(onDateSelected: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                val date = "$year-${(month + 1).toString().padStart(2, '0')}-${dayOfMonth.toString().padStart(2, '0')}"
                onDateSelected(date)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).apply {
            // Caps selection at the current moment, so no future day can be chosen.
            datePicker.maxDate = calendar.timeInMillis
        }.show()
    }

    private fun getRequest(fromDate: String, toDate: String) {
        // Clearing first stops a new range from appending to the old rows. The notify call stops
        // the adapter from showing rows that are gone while the request runs.
        bidList.clear()
        adapter.notifyDataSetChanged()

        val mProgressDialog = ViewDialog(this)
        mProgressDialog.showDialog()

        val url = "${Common.getBaseUrl()}api/bid/starline/history?from_date=$fromDate&to_date=$toDate"

        val stringRequest = object : StringRequest(
            Method.GET, url,
            Response.Listener { response ->
                Common.logApi("GET", url, response = response)
                // The dialog is hidden before parsing, so it closes even when parsing fails.
                mProgressDialog.hideDialog()
                try {
                    val json = JSONObject(response)
                    // The list is accepted under either data or result; if neither is an array,
                    // bidList stays empty and the not-found view shows.
                    val jsonArray = json.optJSONArray("data") ?: json.optJSONArray("result")

                    if (jsonArray != null) {
                        for (i in 0 until jsonArray.length()) {
                            // Entries that are not objects are skipped rather than failing the
                            // whole parse.
                            val obj = jsonArray.optJSONObject(i) ?: continue
                            val model = StarBidResultModel().apply {
                                // optString gives an empty string for a missing key, so absent
                                // fields become "" rather than null.
                                bid_id = obj.optString("bid_id")
                                game_name = obj.optString("game_name")
                                game_type = obj.optString("game_type")
                                digit = obj.optString("digit")
                                pana = obj.optString("pana")
                                points = obj.optString("points")
                                date = obj.optString("date")
                            }
                            bidList.add(model)
                        }
                    }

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
            Response.ErrorListener { error ->
                mProgressDialog.hideDialog()
                error.printStackTrace()
                cmn.showToast(Common.parseErrorMessage(error, "Network error, please try again later."))
                // Every network error is passed on here, and the unauthorized check is left to
                // BaseActivity.
                handleUnauthorized(error)
            }) {
            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }

        // Volley starts at 5000 ms and adds 1.5 times the current timeout on each of up to 2
        // retries, so the attempts wait 5000, 12500 and 31250 ms.
        stringRequest.retryPolicy = DefaultRetryPolicy(5000, 2, 1.5f)
        // The app's one queue, so a call starts no threads of its own.
        Common.requestQueue(this).add(stringRequest)
    }
}
