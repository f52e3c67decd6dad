/*
 * Shows the user's wallet withdrawal requests in a list. onCreate inflates the layout and attaches
 * the adapter to the shared items list. It then wires the back button and starts the fetch. The
 * fetch sends an authenticated GET to api/wallet/requests and turns the first array it finds into
 * models. It refills items and notifies the adapter. An empty result, a JSON error or a network
 * error shows the not-found label instead.
 */
package mh.matka.screen

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import mh.matka.Common
import mh.matka.ViewDialog
import mh.matka.adepters.WithdrawRequestAdepter
import mh.matka.databinding.ActivityWithdrawRequestsBinding
import mh.matka.models.WithdrawRequestModel
import org.json.JSONException
import org.json.JSONObject

class WithdrawRequests : BaseActivity() {
    lateinit var binding : ActivityWithdrawRequestsBinding
    lateinit var ctx: Activity
    lateinit var cmn : Common
    lateinit var adapter: WithdrawRequestAdepter
    /**
     * The adapter holds this same list, so the fetch changes it in place and then calls
     * notifyDataSetChanged rather than handing over a new list.
     */
    val items = ArrayList<WithdrawRequestModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWithdrawRequestsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        ctx = this
        cmn = Common(ctx)
        setupRecyclerView()
        setupListeners()
        fetchWithdrawRequests()
    }

    private fun setupRecyclerView(){
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        // The object overrides nothing, so any click callbacks keep the interface's own default
        // bodies.
        val listener = object : WithdrawRequestAdepter.ClickAdepterListener{}
        adapter = WithdrawRequestAdepter(items,ctx,listener)
        binding.recyclerview.adapter = adapter
    }

    private fun setupListeners(){
        binding.backBt.setOnClickListener {
            finish()
        }
    }

    fun fetchWithdrawRequests() {
        // Cleared before the request is sent, so each fetch rebuilds the list from the server
        // response alone.
        items.clear()
        val dialog = ViewDialog(this)
        dialog.showDialog()
        val queue = Common.requestQueue(this.applicationContext)
        val url = "${Common.baseUrl}api/wallet/requests"
        val stringRequest = object : StringRequest(Request.Method.GET, url,
            Response.Listener<String> { response ->
                Common.logApi("GET", "${Common.baseUrl}api/wallet/requests", null, null, response)
                dialog.hideDialog()
                cmn.printLog(response)
                try {
                    val root = JSONObject(response)
                    val data = root.optJSONObject("data")
                    // Lookup order is data.withdrawals, then data.deposits, then the root-level
                    // result. The first one present wins. If none exists, no rows are added and
                    // the not-found label appears.
                    val arr = data?.optJSONArray("withdrawals")
                        ?: data?.optJSONArray("deposits")
                        ?: root.optJSONArray("result")
                    if (arr != null) {
                        for (i in 0 until arr.length()) {
                            // Array entries that are not JSON objects are skipped rather than
                            // failing the whole parse.
                            val entry = arr.optJSONObject(i) ?: continue
                            val dateFull = entry.optString("date")
                            // The date string is split only at its first space. A value "A B C"
                            // gives date "A" and time "B C". A value with no space gives an empty
                            // time, and a missing key gives both empty.
                            val parts = dateFull.split(" ", limit = 2)
                            items.add(
                                WithdrawRequestModel().apply {
                                    date = parts.getOrElse(0) { "" }
                                    time = parts.getOrElse(1) { "" }
                                    points = entry.optString("points")
                                    remark = entry.optString("remark")
                                    status = entry.optString("status")
                                    // Falls back to "receipt_image" when "receipe_image" is empty
                                    receiptImage = entry.optString("receipe_image").ifEmpty { if (entry.isNull("receipt_image")) "" else entry.optString("receipt_image") }
                                }
                            )
                        }
                    }
                    adapter.notifyDataSetChanged()
                    // The label is shown only when no entry was parsed.
                    binding.tvDataNotFound.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                } catch (e: JSONException) {
                    e.printStackTrace()
                    binding.tvDataNotFound.visibility = View.VISIBLE
                }
            },
            Response.ErrorListener {
                it.printStackTrace()
                dialog.hideDialog()
                binding.tvDataNotFound.visibility = View.VISIBLE
                // After the list state is set, the error is passed to handleUnauthorized.
                handleUnauthorized(it)
            }) {
            // Every call sends the headers from Common.authHeaders.
            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }
        // Volley is given an initial timeout of 0 together with its default retry count and
        // backoff multiplier.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            0,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        queue.add(stringRequest)
    }

}
