/*
 * Shows either wallet history or deposit requests for a date range, chosen by the companion
 * screenType. onCreate restores screenType, binds the adapter to the shared items list and loads
 * the current month. After that, the filter button reloads using the two dates picked in the
 * calendars. Each load clears items, shows a progress dialog and sends an authenticated GET. It
 * then reads the "data" or "result" array into TransactionModel rows and calls
 * notifyDataSetChanged.
 */
package mh.matka.screen

import android.app.Activity
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import java.util.ArrayList
import java.util.Calendar
import mh.matka.Common
import mh.matka.ViewDialog
import mh.matka.adepters.TransactionAdepter
import mh.matka.databinding.ActivityTransactionsBinding
import mh.matka.models.TransactionModel
import org.json.JSONException
import org.json.JSONObject

class Transactions : BaseActivity() {
    companion object {
        /**
         * Must be set before this activity starts. "passbook", in any case, loads wallet history;
         * any other value loads deposit requests. The screen keeps it in its saved state, so it is
         * set again when the screen is restored after the process was killed.
         */
        lateinit var screenType: String
    }

    lateinit var ctx: Activity
    lateinit var cmn: Common
    lateinit var binding: ActivityTransactionsBinding
    lateinit var adapter: TransactionAdepter

    /**
     * Shared with the adapter and changed in place, so the adapter only redraws after
     * notifyDataSetChanged is called.
     */
    val items = ArrayList<TransactionModel>()
    /**
     * An empty string means no date has been picked yet. The filter button refuses to load until
     * both dates are set.
     */
    var selectedFromDate = ""
    var selectedToDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setupUI and fetchData, because both read screenType and an unset
        // lateinit throws.
        savedInstanceState?.getString("screenType")?.let { screenType = it }
        supportActionBar?.hide()
        binding = ActivityTransactionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ctx = this
        cmn = Common(this)

        setupUI()
        setupListeners()

        // Initial API call
        fetchData(cmn.firstDateOfCurrentMonth, cmn.currentDate)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("screenType", screenType)
    }

    private fun setupUI() {
        binding.recyclerview.layoutManager = LinearLayoutManager(this)

        adapter = TransactionAdepter(
            items,
            ctx,
            object : TransactionAdepter.ClickAdepterListener {
                // no action needed
            },
            screenType
        )
        binding.recyclerview.adapter = adapter
        // Uses the same case-insensitive "passbook" test as fetchData, so the title and the
        // endpoint always agree.
        binding.titleTv.text = if (screenType.equals("passbook", true)) "Transactions" else "Deposit History"
    }

    private fun setupListeners() {
        binding.backBt.setOnClickListener { finish() }

        binding.btFilter.setOnClickListener {
            // The dates are only checked for being non-empty. Their order is not compared here.
            if (selectedFromDate.isNotEmpty() && selectedToDate.isNotEmpty()) {
                fetchData(selectedFromDate, selectedToDate)
            } else {
                cmn.showToast("Please select From & To Date")
            }
        }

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
    }

    /** Reusable DatePicker, limited to today; returns the date as yyyy-MM-dd */
    private fun showDatePicker(onDateSelected: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        // Calendar months count from 0, so for example March is 2 here.
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]

        val datePickerDialog = DatePickerDialog(
            this,
            { _, selectedYear, selectedMonth, selectedDay ->
                val formattedDay = "%02d".format(selectedDay)
                // The picker also reports zero-based months. A pick of month 2 and day 5 becomes
                // "03" and "05", giving "YYYY-03-05".
                val formattedMonth = "%02d".format(selectedMonth + 1)
                val formattedDate = "$selectedYear-$formattedMonth-$formattedDay"
                onDateSelected(formattedDate)
            },
            year, month, day
        )
        // This stops the picker at the current moment, so no later day can be chosen.
        datePickerDialog.datePicker.maxDate = calendar.timeInMillis
        datePickerDialog.show()
    }

    fun fetchData(fromDate: String, toDate: String) {
        // A "passbook" value in any case calls the wallet history endpoint. Every other value
        // calls the deposit requests endpoint.
        if (screenType.equals("passbook", ignoreCase = true)) {
            getWalletHistory(fromDate, toDate)
        } else {
            getDepositHistory(fromDate, toDate)
        }
    }

    fun getWalletHistory(fromDate: String, toDate: String) {
        // The list is emptied before the request goes out, so each load replaces the rows instead
        // of adding to them.
        items.clear()
        val dialog = ViewDialog(this)
        dialog.showDialog()
        val requestQueue: RequestQueue = Common.requestQueue(applicationContext)
        // The dates go into the query string as given, in the yyyy-MM-dd form the picker builds.
        val url = Common.baseUrl + "api/wallet/history?from_date=" + fromDate + "&to_date=" + toDate

        val request = object : StringRequest(
            Method.GET, url, Response.Listener<String> { response ->
                Common.logApi("GET", url, response = response)
                dialog.hideDialog()
                try {
                    val jsonObject = JSONObject(response)
                    // If neither "data" nor "result" is an array, the listener returns here. The
                    // dialog is already hidden, and items stays cleared without an adapter
                    // refresh.
                    val rows = jsonObject.optJSONArray("data") ?: jsonObject.optJSONArray("result") ?: return@Listener
                    for (i in 0 until rows.length()) {
                        val row = rows.optJSONObject(i)
                        val transactionModel = TransactionModel()
                        transactionModel.amount = row.optString("amount")
                        transactionModel.date = row.optString("date")
                        transactionModel.time = row.optString("time")
                        transactionModel.remarks = row.optString("remark")
                        transactionModel.updated_amount = row.optString("updated_amount")
                        // When screenType is not passbook, only rows whose remark contains "points
                        // added" are kept, in any case. A passbook screen keeps every row.
                        if (!screenType.equals("passbook", ignoreCase = true)) {
                            if (transactionModel.remarks.lowercase().contains("points added")) {
                                items.add(transactionModel)
                            }
                        } else {
                            items.add(transactionModel)
                        }
                    }
                    // Switches between the not-found view and the list, depending on whether any
                    // row was kept.
                    if (items.size > 0) {
                        binding.notFound.visibility = View.GONE
                        binding.recyclerview.visibility = View.VISIBLE
                    } else {
                        binding.notFound.visibility = View.VISIBLE
                        binding.recyclerview.visibility = View.GONE
                    }
                    adapter.notifyDataSetChanged()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    binding.notFound.visibility = View.VISIBLE
                    binding.recyclerview.visibility = View.GONE
                    adapter.notifyDataSetChanged()
                }
            }, Response.ErrorListener { error ->
                error.printStackTrace()
                dialog.hideDialog()
                handleUnauthorized(error)
            }
        ) {
            // Each request carries the headers built by Common.authHeaders.
            override fun getHeaders(): MutableMap<String, String>? = Common.authHeaders()
        }

        // Volley reads these as an initial timeout of 0 ms, at most one retry and a backoff
        // multiplier of 1.
        request.retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
        requestQueue.add(request)
    }

    fun getDepositHistory(fromDate: String, toDate: String) {
        items.clear()
        val dialog = ViewDialog(this)
        dialog.showDialog()
        val requestQueue: RequestQueue = Common.requestQueue(applicationContext)
        val url = Common.baseUrl + "api/wallet/requests?from_date=" + fromDate + "&to_date=" + toDate

        val request = object : StringRequest(
            Method.GET, url, Response.Listener<String> { response ->
                Common.logApi("GET", url, response = response)
                dialog.hideDialog()
                try {
                    val jsonObject = JSONObject(response)
                    // Uses the same fallback as wallet history: "data" first, then "result",
                    // otherwise return without refreshing.
                    val rows = jsonObject.optJSONArray("data") ?: jsonObject.optJSONArray("result") ?: return@Listener
                    for (i in 0 until rows.length()) {
                        val row = rows.optJSONObject(i)
                        val transactionModel = TransactionModel()
                        // Deposit rows fill amount from "points" and also fill status. Time,
                        // remark and updated amount are not read.
                        transactionModel.amount = row.optString("points")
                        transactionModel.date = row.optString("date")
                        transactionModel.status = row.optString("status")
                        items.add(transactionModel)
                    }
                    // Unlike wallet history, this path never changes the visibility of the
                    // not-found view or the list.
                    adapter.notifyDataSetChanged()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    adapter.notifyDataSetChanged()
                }
            }, Response.ErrorListener { error ->
                error.printStackTrace()
                dialog.hideDialog()
                handleUnauthorized(error)
            }
        ) {
            override fun getHeaders(): MutableMap<String, String>? = Common.authHeaders()
        }

        request.retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
        requestQueue.add(request)
    }
}
