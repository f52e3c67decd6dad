/*
 * Loads the game rate list once, when the screen is created, and shows each entry as its own
 * inflated row inside rateHolder. getRequest shows a progress dialog, sends an authorised GET and
 * turns each item of the reply into a line of text. The dialog is hidden on both the success and
 * the error path. Rows are only ever added, never cleared, so each call appends to what is already
 * shown.
 */
package mh.matka.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import mh.matka.Common
import mh.matka.R
import mh.matka.ViewDialog
import mh.matka.databinding.ActivityGameRatesBinding
import mh.matka.databinding.RowRatesBinding
import org.json.JSONException
import org.json.JSONObject

class GameRates : BaseActivity() {
    lateinit var binding: ActivityGameRatesBinding
    lateinit var cmn: Common

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGameRatesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        cmn = Common(this)
        binding.backBt.setOnClickListener { finish() }
        // This is called only from onCreate, so rates load once per creation rather than on every
        // resume.
        getRequest()
    }

    fun getRequest() {
        val progressDialog = ViewDialog(this)
        progressDialog.showDialog()
        val queue = Common.requestQueue(applicationContext)
        val url = Common.baseUrl + "api/games/rates"
        val request = object : StringRequest(Method.GET, url,
            Response.Listener { response ->
                Common.logApi("GET", Common.baseUrl + "api/games/rates", null, null, response)
                // Hiding the dialog before parsing means a malformed reply still closes it.
                progressDialog.hideDialog()
                cmn.printLog(response)
                try {
                    val jsonObject = JSONObject(response)
                    // Rates may come under "data" or "result"
                    val arr = jsonObject.optJSONArray("data") ?: jsonObject.optJSONArray("result")
                    if (arr != null) {
                        for (i in 0 until arr.length()) {
                            val item = arr.optJSONObject(i)
                            // Each row is inflated with no parent and attached to rateHolder
                            // below, one per array item.
                            val row = RowRatesBinding.inflate(LayoutInflater.from(this)).root
                            val txt = row.findViewById<TextView>(R.id.tvSingle)
                            val type = item.optString("type")
                            val min = item.optString("min_value")
                            val max = item.optString("max_value")
                            // For example, type "Single", min_value "10" and max_value "95" give
                            // "Single - 10/95". Missing keys become empty strings, giving " - /".
                            txt.text = "$type - $min/$max"
                            binding.rateHolder.addView(row)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                Common.logApi("ERR", Common.baseUrl + "api/games/rates", null, null, "ERROR: " + error.message)
                progressDialog.hideDialog()
                error.printStackTrace()
                // The error is logged and printed first, then passed on, so a session problem is
                // handled after the dialog is already gone.
                handleUnauthorized(error)
            }) {
            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }
        // This uses the same settings as the chart request: a zero initial timeout, one retry and
        // no backoff growth.
        request.retryPolicy = DefaultRetryPolicy(0, 1, 1f)
        queue.add(request)
    }
}
