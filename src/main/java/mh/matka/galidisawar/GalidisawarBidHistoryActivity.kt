/*
 * Fetches the user's galidisawar bids for a date range from the server and shows them in a
 * RecyclerView. onCreate binds the layout and then runs setupUI, setupListeners and
 * loadInitialData in that order. Both the first load and the filter button go through getRequest,
 * which empties the shared bidList, fetches JSON, refills the list and refreshes the adapter. The
 * two selected date fields start at the current month's first day and today, and after that only
 * the pickers change them.
 */
package mh.matka.galidisawar

import android.app.DatePickerDialog
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import java.util.Calendar
import mh.matka.Common
import mh.matka.ViewDialog
import mh.matka.adepters.GalidisawarBidsAdepter
import mh.matka.databinding.ActivityGalidisawarBidHistoryBinding
import mh.matka.models.GaliBidResultModel
import mh.matka.screen.BaseActivity
import org.json.JSONException
import org.json.JSONObject

class GalidisawarBidHistoryActivity : BaseActivity() {

    lateinit var binding: ActivityGalidisawarBidHistoryBinding
    lateinit var cmn: Common

    /**
     * The adapter is given this same list object, so it is cleared and refilled in place and never
     * reassigned.
     */
    val bidList = mutableListOf<GaliBidResultModel>()
    lateinit var adapter: GalidisawarBidsAdepter

    /**
     * A blank value means no date has been chosen, and the filter button will not fetch while
     * either date is blank.
     */
    var selectedFromDate: String = ""
    var selectedToDate: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGalidisawarBidHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        cmn = Common(this)

        // setupUI has to run before loadInitialData because getRequest uses the lateinit adapter
        // straight away.
        setupUI()
        setupListeners()
        loadInitialData()
    }

    fun setupUI() {
        binding.recyclerview.layoutManager = LinearLayoutManager(this)

        adapter = GalidisawarBidsAdepter(
            bidList,
            this,
            object : GalidisawarBidsAdepter.ClickAdepterListener {}
        )

        binding.recyclerview.adapter = adapter
    }

    fun setupListeners() {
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

    fun loadInitialData() {
        val from = cmn.getFirstDateOfCurrentMonth()
        val to = cmn.getCurrentDate()

        selectedFromDate = from
        selectedToDate = to

        binding.fromDate.setText(from)
        binding.toDate.setText(to)

        getRequest(from, to)
    }

    fun showDatePicker(onDateSelected: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        val dialog = DatePickerDialog(this, { _, y, m, d ->
            val formatted = "$y-${(m + 1).toString().padStart(2, '0')}-${d.toString().padStart(2, '0')}"
            onDateSelected(formatted)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

        // No future dates can be picked
        dialog.datePicker.maxDate = calendar.timeInMillis
        dialog.show()
    }

    fun getRequest(fromDate: String, toDate: String) {
        // Old rows are removed before the request is sent, so they are gone even if the request
        // then fails.
        bidList.clear()
        adapter.notifyDataSetChanged()

        val dialog = ViewDialog(this)
        dialog.showDialog()

        // The date strings go into the query exactly as they are, without URL encoding.
        val url = Common.baseUrl + "api/bid/galidisawar/history?from_date=$fromDate&to_date=$toDate"

        val request = object : StringRequest(
            Method.GET,
            url,
            Response.Listener { response ->
                Common.logApi("GET", Common.baseUrl + "api/bid/galidisawar/history", response = response)
                dialog.hideDialog()
                try {
                    val obj = JSONObject(response)
                    // Rows come from "data", or from "result" when "data" is missing or not an
                    // array. If neither is an array, the list stays empty and the "No data found"
                    // toast is shown.
                    val results = obj.optJSONArray("data") ?: obj.optJSONArray("result")

                    if (results != null) {
                        for (i in 0 until results.length()) {
                            // Entries that are not objects are skipped. optString returns an empty
                            // string for missing keys, so a missing field leaves an empty value
                            // instead of failing.
                            val item = results.optJSONObject(i) ?: continue
                            val model = GaliBidResultModel()

                            model.bid_id = item.optString("bid_id")
                            model.game_name = item.optString("game_name")
                            model.game_type = item.optString("game_type")
                            model.left_digit = item.optString("left_digit")
                            model.right_digit = item.optString("right_digit")
                            model.points = item.optString("points")
                            model.date = item.optString("date")

                            bidList.add(model)
                        }
                    }

                    if (bidList.isEmpty()) {
                        cmn.showToast("No data found")
                    }

                    adapter.notifyDataSetChanged()

                } catch (e: JSONException) {
                    e.printStackTrace()
                    cmn.showToast("Parsing error, please try again.")
                }
            },
            Response.ErrorListener { error ->
                dialog.hideDialog()
                error.printStackTrace()
                cmn.showToast(Common.parseErrorMessage(error, "Network error, please try again later."))
                handleUnauthorized(error)
            }
        ) {
            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }

        // Volley first waits 5000 ms and allows 2 retries. Each retry adds the timeout times 1.5
        // to the timeout, so the waits are 5000, then 12500, then 31250 ms.
        request.retryPolicy = DefaultRetryPolicy(5000, 2, 1.5f)
        Common.requestQueue(this).add(request)
    }
}
