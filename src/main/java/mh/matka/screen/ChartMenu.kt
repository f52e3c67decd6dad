/*
 * Shows a two-column grid of game names loaded once from the games endpoint, filters it as the
 * user types, and opens the Charts screen for the tapped name. Two lists work together. gameNames
 * keeps every name the server returned, and resultList is what the adapter displays, rebuilt from
 * gameNames on every text change. Clicks index into resultList, so a tap always matches the entry
 * on screen. The chosen name is handed over by setting Charts.gameName before Charts is started.
 */
package mh.matka.screen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import mh.matka.Common
import mh.matka.ViewDialog
import mh.matka.adepters.ChartMenuAdepter
import mh.matka.databinding.ActivityChartMenuBinding
import org.json.JSONException
import org.json.JSONObject

class ChartMenu : BaseActivity() {
    lateinit var binding: ActivityChartMenuBinding
    lateinit var ctx: Activity
    lateinit var adepter: ChartMenuAdepter
    var progressDialog: ViewDialog? = null
    /**
     * The full, unfiltered set of names, filled only by the getGames response and read by the
     * filter.
     */
    var gameNames = ArrayList<String>()
    /**
     * This is the same list object handed to the adapter, so it is always changed in place and
     * then followed by notifyDataSetChanged.
     */
    var resultList = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChartMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        ctx = this

        binding.recyclerview.layoutManager = GridLayoutManager(this,2)
        adepter = ChartMenuAdepter(resultList, ctx,object : ChartMenuAdepter.ClickAdepterListener{
            override fun itemClicked(position: Int) {
                // The position refers to the filtered list. For example, if the filter leaves
                // ["B", "D"] out of ["A", "B", "C", "D"], position 1 opens "D".
                Charts.gameName = resultList[position]
                val i = Intent(applicationContext,Charts::class.java)
                startActivity(i)
            }
        })
        binding.recyclerview.adapter = adepter

        binding.backBt.setOnClickListener {
            finish()
        }
        binding.tfFilter.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The list is rebuilt from scratch on each keystroke using a case-insensitive
            // substring match, so "ka" matches "KALYAN". Empty text restores every name.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                resultList.clear()
                val text = binding.tfFilter.text.toString()
                if(text.length > 0){
                    for(gameName in gameNames){
                        if(gameName.contains(text,true)){
                            resultList.add(gameName)
                        }
                    }
                } else {
                    resultList.addAll(gameNames)
                }
                adepter.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        getGames()

    }

    /**
     * Shows the progress dialog and queues a GET for the game list. The dialog is stored in
     * progressDialog so that either listener can hide it.
     */
    private fun getGames() {

        val dialog = ViewDialog(this)
        dialog.showDialog()
        progressDialog = dialog

        val queue = Common.requestQueue(applicationContext)
        val url = Common.baseUrl + "api/games"

        val stringReq: StringRequest =
            object : StringRequest(
                Method.GET, url,
                Response.Listener { response ->
                    Common.logApi("GET", Common.baseUrl + "api/games", response = response)
                    progressDialog?.hideDialog()
                    try {
                        val jsonObject = JSONObject(response)
                        // The array may sit under "data" or, failing that, "result". When neither
                        // is present, nothing is added, but the adapter is still notified.
                        val array = jsonObject.optJSONArray("data")
                            ?: jsonObject.optJSONArray("result")
                        if(array != null){
                            val n = array.length()
                            for (i in 0 until n) {
                                val game = array.optJSONObject(i)
                                // Each name is added to the displayed list first; the next step
                                // copies them all into gameNames as the master list.
                                resultList.add(game.optString("games_name"))
                            }
                        }
                        gameNames.addAll(resultList)
                        adepter.notifyDataSetChanged()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                },
                Response.ErrorListener { error ->
                    Common.logApi("ERR", Common.baseUrl + "api/games", response = "ERROR: ${error.message}")
                    progressDialog?.hideDialog()
                    error.printStackTrace()
                    Toast.makeText(this, Common.parseErrorMessage(error, "Check your internet connection"), Toast.LENGTH_SHORT).show()
                    handleUnauthorized(error)
                }
            ){
                @Throws(AuthFailureError::class)
                override fun getParams(): HashMap<String, String> {
                    // No parameters are supplied for this GET; the only extra request data is the
                    // auth headers below.
                    return HashMap()
                }
                override fun getHeaders(): Map<String, String> = Common.authHeaders()
            }
        // As on the other screens, retries use Volley's default count and backoff multiplier.
        stringReq.retryPolicy = DefaultRetryPolicy(
            0,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        queue.add(stringReq)
    }
}
