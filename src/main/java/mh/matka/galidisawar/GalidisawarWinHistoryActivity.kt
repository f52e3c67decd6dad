/*
 * Shows winning bids for a chosen date range, fetched from a win-report endpoint. On creation the
 * range defaults to Common's first date of the current month through its current date, and that
 * range is loaded at once. Two calendar icons let the user pick new bounds, and the filter button
 * reloads only when both bounds are set. Each load empties the shared bidList, fetches JSON,
 * appends the parsed entries and notifies the adapter, which was built from that same list.
 */
package mh.matka.galidisawar

import android.app.DatePickerDialog
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.StringRequest
import java.util.Calendar
import mh.matka.Common
import mh.matka.ViewDialog
import mh.matka.adepters.GalidisawarBidsAdepter
import mh.matka.databinding.ActivityGalidisawarWinHistoryBinding
import mh.matka.models.GaliBidResultModel
import mh.matka.screen.BaseActivity
import org.json.JSONException
import org.json.JSONObject

class GalidisawarWinHistoryActivity : BaseActivity() {

    private lateinit var binding: ActivityGalidisawarWinHistoryBinding
    private lateinit var cmn: Common
    /**
     * The adapter is built from this exact list object, so getRequest clears and refills it in
     * place before each notify.
     */
    private val bidList = mutableListOf<GaliBidResultModel>()
    private lateinit var adapter: GalidisawarBidsAdepter

    /**
     * These bounds are sent as query parameters; the filter button needs both to be non-blank.
     */
    private var selectedFromDate = ""
    private var selectedToDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGalidisawarWinHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        cmn = Common(this)


        // setupUI must run before loadInitialData, because getRequest calls notifyDataSetChanged
        // on the lateinit adapter.
        setupUI()
        setupListeners()
        loadInitialData()
    }

    private fun setupUI() {
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = GalidisawarBidsAdepter(bidList, this, object : GalidisawarBidsAdepter.ClickAdepterListener {})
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
        val fromDate = cmn.firstDateOfCurrentMonth
        val toDate = cmn.currentDate

        selectedFromDate = fromDate
        selectedToDate = toDate

        binding.fromDate.setText(fromDate)
        binding.toDate.setText(toDate)

        getRequest(fromDate, toDate)
    }

    private fun showDatePicker(onDateSelected: (String) -> Unit) {
        val cal = Calendar.getInstance()
        DatePickerDialog(
            this,
            { _, year, month, day ->
                val date = "$year-${(month + 1).toString().padStart(2, '0')}-${
                    day.toString().padStart(2, '0')
                }"
                onDateSelected(date)
            },
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).apply {
            // The calendar was read at today's time, so it both opens the picker on today and
            // stops any later day from being picked.
            datePicker.maxDate = cal.timeInMillis
            show()
        }
    }

    private fun getRequest(fromDate: String, toDate: String) {
        // The list is cleared before the request, so a failed or empty response shows no rows
        // rather than rows from the previous range.
        bidList.clear()
        adapter.notifyDataSetChanged()

        val dialog = ViewDialog(this)
        dialog.showDialog()

        val url = Common.baseUrl + "api/bid/galidisawar/win-report?from_date=$fromDate&to_date=$toDate"

        val request = object : StringRequest(Method.GET, url,
            { response ->
                Common.logApi("GET", url, response = response)
                dialog.hideDialog()

                try {
                    val obj = JSONObject(response)
                    // Results come under "data", falling back to "result"
                    val resultsArr = obj.optJSONArray("data") ?: obj.optJSONArray("result")

                    if (resultsArr != null) {
                        for (i in 0 until resultsArr.length()) {
                            // Entries that are not objects are skipped. optString yields an empty
                            // string for any missing key, so fields never end up null.
                            val item = resultsArr.optJSONObject(i) ?: continue
                            val winModel = GaliBidResultModel().apply {
                                bid_id = item.optString("bid_id")
                                game_name = item.optString("game_name")
                                game_type = item.optString("game_type")
                                left_digit = item.optString("left_digit")
                                right_digit = item.optString("right_digit")
                                points = item.optString("points")
                                date = item.optString("date")
                            }
                            bidList.add(winModel)
                        }
                    }

                    // This toast also shows when neither key held an array.
                    if (bidList.isEmpty()) {
                        cmn.showToast("No data found")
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
                // After the toast, the error is passed to the base activity's handleUnauthorized.
                handleUnauthorized(error)
            }) {
            // Common.authHeaders is used for every attempt, including retries.
            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }

        // Volley grows the timeout by itself times the multiplier on each retry: 5000 ms, then
        // 12500 ms, then 31250 ms, so there are at most three attempts.
        request.retryPolicy = DefaultRetryPolicy(5000, 2, 1.5f)
        Common.requestQueue(this).add(request)
    }
}
