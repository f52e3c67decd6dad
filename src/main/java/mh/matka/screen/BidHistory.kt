/*
 * Shows the user's bid history for a date range as a list, fetched from the server as JSON.
 * onCreate inflates the layout, links the list to bidList through the adapter, sets up the
 * buttons, and then loads the current month up to today. The date pickers only store the chosen
 * day in selectedFromDate or selectedToDate and copy it into the text fields. Nothing is fetched
 * until Filter is pressed with both dates set. getRequest empties bidList, fetches the range,
 * refills the same list the adapter holds, and switches between the list and the not-found view.
 */
package mh.matka.screen

import android.app.DatePickerDialog
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import java.util.Calendar
import mh.matka.Common
import mh.matka.ViewDialog
import mh.matka.adepters.PlayedBidsAdepter
import mh.matka.databinding.ActivityPlayedBinding
import mh.matka.models.BidHistoryModel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BidHistory : BaseActivity() {

    private lateinit var cmn: Common
    lateinit var binding: ActivityPlayedBinding
    private lateinit var adapter: PlayedBidsAdepter
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private val bidList = mutableListOf<BidHistoryModel>()


    /**
     * These stay empty until loadInitialData sets them, and the Filter button rejects a blank
     * value in either one.
     */
    private var selectedFromDate = ""
    private var selectedToDate = ""

    /* ───────────────── LIFECYCLE ───────────────── */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        cmn = Common(this)

        // setupUI must run before loadInitialData, because getRequest uses the lateinit adapter
        // straight away.
        setupUI()
        setupListeners()
        loadInitialData()
    }

    private fun setupUI() {
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = PlayedBidsAdepter(bidList, this, object : PlayedBidsAdepter.ClickAdepterListener {})
        binding.recyclerview.adapter = adapter
    }

    /* ───────────────── LISTENERS ───────────────── */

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
            if (selectedFromDate.isBlank() || selectedToDate.isBlank()) {
                cmn.showToast("Please select From & To Date")
            } else {
                getRequest(selectedFromDate, selectedToDate)
            }
        }
    }

    /* ───────────────── INITIAL DATA ───────────────── */

    private fun loadInitialData() {
        // The default range runs from the first of this month to today. It is stored in the same
        // fields the pickers use, so Filter works without picking a date first.
        val from = cmn.firstDateOfCurrentMonth
        val to = cmn.currentDate

        selectedFromDate = from
        selectedToDate = to

        binding.fromDate.setText(from)
        binding.toDate.setText(to)

        getRequest(from, to)
    }

    /* ───────────────── DATE PICKER ───────────────── */

    private fun showDatePicker(onDateSelected: (String) -> Unit) {
        // The picker opens on today each time, not on the date chosen before.
        val calendar = Calendar.getInstance()

        val datePicker = DatePickerDialog(
            this,
            { _, year, month, day ->
                onDateSelected(
                    "$year-${(month + 1).toString().padStart(2, '0')}-${day.toString().padStart(2, '0')}"
                )
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // Today is the latest day that can be picked. Whether from comes before to is not checked
        // anywhere.
        datePicker.datePicker.maxDate = calendar.timeInMillis
        datePicker.show()
    }


    private fun getRequest(fromDate: String, toDate: String) {

        // The old rows are dropped before the request is sent, so the list stays empty if the call
        // fails.
        bidList.clear()
        adapter.notifyDataSetChanged()

        val pDialog = ViewDialog(this@BidHistory)
        pDialog.showDialog()

        val url = "${Common.baseUrl}api/bid/history?from_date=$fromDate&to_date=$toDate"

        val request = object : StringRequest(
            Method.GET,
            url,
            Response.Listener { response ->
                Common.logApi("GET", url, response = response)
                // The dialog is hidden before parsing so that it closes even when parsing throws.
                pDialog.hideDialog()

                try {
                    val obj = JSONObject(response)

                    // Rows are read from "data", or from "result" when "data" is missing or not an
                    // array. If neither exists, the list stays empty and the not-found view is
                    // shown.
                    val array: JSONArray? = obj.optJSONArray("data")
                        ?: obj.optJSONArray("result")

                    if (array != null) {
                        for (i in 0 until array.length()) {
                            // Entries that are not JSON objects are skipped, and missing keys in
                            // an entry become empty strings through optString.
                            val item = array.optJSONObject(i) ?: continue
                            val bid = BidHistoryModel().apply {
                                bid_id = item.optString("bid_id")
                                game_name = item.optString("game_name")
                                game_type = item.optString("game_type")
                                session = item.optString("session")
                                open_pana = item.optString("open_pana")
                                open_digit = item.optString("open_digit")
                                close_digit = item.optString("close_digit")
                                close_pana = item.optString("close_pana")
                                points_action = item.optString("points_action")
                                date = item.optString("date")
                                time = item.optString("time")
                            }

                            bidList.add(bid)
                        }
                    }
                    if (bidList.isNotEmpty()) {
                        binding.notFound.isVisible = false
                        binding.recyclerview.isVisible = true
                    } else {
                        binding.notFound.isVisible = true
                        binding.recyclerview.isVisible = false
                    }

                    adapter.notifyDataSetChanged()

                } catch (e: JSONException) {
                    // Since the row reading uses only opt getters, this is reached when the
                    // response itself is not a JSON object.
                    e.printStackTrace()
                    cmn.showToast("Parsing error, please try again.")
                }
            },
            Response.ErrorListener { error ->
                pDialog.hideDialog()
                error.printStackTrace()
                cmn.showToast(Common.parseErrorMessage(error, "Network error, please try again later."))
                // handleUnauthorized, which comes from BaseActivity, receives the error after the
                // toast is shown.
                handleUnauthorized(error)
            }
        ) {
            // Common.authHeaders replaces Volley's default empty header map on this request.
            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }

        // Volley waits 5000 ms on the first attempt and retries twice. Each retry adds 1.5 times
        // the current timeout, giving 5000, then 12500, then 31250 ms.
        request.retryPolicy = DefaultRetryPolicy(
            5000,
            2,
            1.5f
        )

        // Every call goes through the app's one request queue.
        Common.requestQueue(this).add(request)
    }
}
