/*
 * Runs a wallet deposit screen. The user picks or types an amount, the amount is checked against
 * minimum and maximum limits stored in preferences, and a UPI pay intent is launched through a
 * chooser. The result returns through upiPaymentLauncher to parseUpiResponse, and a success or
 * pending status is reported by postDeposit, whose reply may update the stored and shown wallet
 * balance. On creation, loadContactData fetches support contacts and an optional HTML message, and
 * it may redirect to a maintenance or update screen. While the screen is resumed, a main-thread
 * Handler adds a randomly generated row to the recent deposits list every ten seconds.
 */
package mh.matka.screen

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import java.net.URLDecoder
import mh.matka.Common
import mh.matka.R
import mh.matka.ViewDialog
import mh.matka.databinding.ActivityDepositeFundBinding
import org.json.JSONException
import org.json.JSONObject

class DepositeFund : BaseActivity() {
    /**
     * Both binding and cmn are assigned in onCreate before any other method runs, and initViews
     * and every listener depend on them being set.
     */
    lateinit var binding: ActivityDepositeFundBinding
    lateinit var cmn: Common

    val recentDepositsHandler = Handler(Looper.getMainLooper())
    /**
     * The runnable posts itself again after each run, so it repeats every ten seconds until
     * onPause removes it. onResume schedules the first run.
     */
    val recentDepositsRunnable = object : Runnable {
        override fun run() {
            addAnimatedRecentDeposit()
            recentDepositsHandler.postDelayed(this, 10_000L) // 10 seconds
        }
    }

    /**
     * The result callback is registered in a property initializer because
     * registerForActivityResult must be called before the activity is started. A non-OK result
     * means cancelled, a missing or empty "response" extra means failed, and only a non-empty
     * response text is parsed.
     */
    val upiPaymentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        if (result.resultCode != RESULT_OK) {
            Toast.makeText(this, "Transaction canceled", Toast.LENGTH_SHORT).show()
            return@registerForActivityResult
        }

        val data = result.data
        val response = data?.getStringExtra("response")

        if (response.isNullOrEmpty()) {
            Toast.makeText(this, "Transaction failed", Toast.LENGTH_SHORT).show()
            return@registerForActivityResult
        }

        parseUpiResponse(response)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDepositeFundBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        cmn = Common(this)

        // The order matters because initViews reads its limits through cmn, so Common must be
        // created first.
        initViews()
        initTouchEvents()
        loadContactData()
    }

    /**
     * This clears the list and adds four new random rows, so each onResume starts the list over
     * instead of keeping the rows from before the pause.
     */
    fun seedRecentDeposits() {
        binding.llRecentDeposits.removeAllViews()
        repeat(4) {
            binding.llRecentDeposits.addView(createRecentDepositRow())
        }
    }

    /**
     * Each new row is inserted at the top and slides down 40 px while fading in. When the list
     * then holds more than four rows, the bottom row fades out and is removed in the end action,
     * so for about 250 ms five rows exist.
     */
    fun addAnimatedRecentDeposit() {
        val newView = createRecentDepositRow()

        newView.alpha = 0f
        newView.translationY = -40f

        binding.llRecentDeposits.addView(newView, 0)

        newView.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(350)
            .start()

        if (binding.llRecentDeposits.childCount > 4) {
            val lastView = binding.llRecentDeposits.getChildAt(binding.llRecentDeposits.childCount - 1)
            lastView.animate()
                .alpha(0f)
                .setDuration(250)
                .withEndAction {
                    binding.llRecentDeposits.removeView(lastView)
                }
                .start()
        }
    }

    /**
     * These values are random and do not come from any server data. For example, amount 2000 plus
     * an extra of 3200 gives "Wallet Balance: ₹5200" and "+₹2000".
     */
    fun createRecentDepositRow(): View {
        val fixedDepositAmounts = listOf(500, 1000, 1500, 2000, 2500, 3000, 5000, 7500, 10000)
        val amount = fixedDepositAmounts.random()
        val walletBalance = amount + (500..15000).random()

        // The row is inflated against llRecentDeposits with attachToRoot false, so it gets that
        // parent's layout params but is added by the caller.
        val view = layoutInflater.inflate(
            R.layout.item_recent_deposit,
            binding.llRecentDeposits,
            false
        )
        view.findViewById<TextView>(R.id.tvRdName).text = generateMaskedNumber()
        view.findViewById<TextView>(R.id.tvRdBalance).text = "Wallet Balance: ₹$walletBalance"
        view.findViewById<TextView>(R.id.tvRdAmount).text = "+₹$amount"

        return view
    }

    /**
     * The result is always ten characters, because %03d pads the end part. For example, start 83
     * and end 7 give "83XXXXX007".
     */
    fun generateMaskedNumber(): String {
        val start = (70..99).random()        // 2 digits
        val end = (0..999).random()          // 3 digits
        val endStr = String.format("%03d", end)

        return "$start" + "XXXXX" + endStr
    }

    /**
     * Sends an authenticated GET with no parameters. The listener may redirect to
     * MaintenanceUpdateActivity, and otherwise it wires the call and WhatsApp buttons and shows or
     * hides the deposit message.
     */
    fun loadContactData() {
        var queue: RequestQueue = Common.requestQueue(this.applicationContext)
        val url = Common.baseUrl + "api/user/find-contact"

        var stringRequest: StringRequest = object : StringRequest(
            Request.Method.GET, url,
            Response.Listener { response ->
                Common.logApi("GET", url, null, null, response)
                try {
                    // Parsing json object response
                    // response will be a json object
                    var jsonObject: JSONObject = JSONObject(response)

                    // The success flag is compared as the string "1". Any other value leaves the
                    // screen unchanged and shows no message.
                    val success = jsonObject.optString("success")

                    if (success == "1") {
                        // If the data object is missing, the listener returns before any listener
                        // is attached.
                        val data = jsonObject.optJSONObject("data") ?: return@Listener

                        val mantStatus = data.optString("mant_status")
                        val mant_message = data.optString("mant_message")
                        val app_version = data.optString("app_version")
                        val call_support: String = data.optString("call_support")
                        val whatsapp_support: String = data.optString("what_support")
                        val depositMessage = data.optString("deposit_message", "")

                        // The maintenance check runs before the version check. Both return early,
                        // so the support buttons get no click listeners on a redirect.
                        if (mantStatus == "1") {
                            val intent = Intent(this, MaintenanceUpdateActivity::class.java)
                            intent.putExtra("screenType", "mant_status")
                            intent.putExtra("message", mant_message)
                            intent.putExtra("call", call_support)
                            intent.putExtra("whatsapp", whatsapp_support)
                            startActivity(intent)
                            return@Listener
                        }

                        // The versions are compared as plain strings, so any difference opens the
                        // update screen, newer or older. For example, "1.2" and "1.2.0" count as
                        // different.
                        val currentVersion = getAppVersionInfo(this).versionName
                        if (app_version != currentVersion) {
                            val intent = Intent(this, MaintenanceUpdateActivity::class.java)
                            intent.putExtra("screenType", "appveriosn")
                            intent.putExtra("call", call_support)
                            intent.putExtra("whatsapp", whatsapp_support)
                            startActivity(intent)
                            return@Listener
                        }

                        // ACTION_DIAL only opens the dialer with the number filled in, and it does
                        // not place the call.
                        binding.lvCall.setOnClickListener {

                            val intent = Intent(Intent.ACTION_DIAL)

                            intent.data = Uri.fromParts("tel", call_support, null)

                            startActivity(intent)
                        }

                        binding.lvWhatsapp.setOnClickListener {
                            // Plus signs and spaces are removed so the wa.me path holds digits
                            // only. For example, "+12 345 678" becomes "12345678".
                            val number = whatsapp_support.replace("+", "").replace(" ", "")
                            val uri = Uri.parse("https://wa.me/$number")
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            // Limiting the intent to the WhatsApp package makes startActivity
                            // throw ActivityNotFoundException when WhatsApp is not installed, and
                            // the catch below handles that.
                            intent.setPackage("com.whatsapp")
                            try {
                                startActivity(intent)

                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }

                        // The deposit message is used as an HTML body fragment. An empty string
                        // hides the whole card.
                        if (depositMessage.isNotEmpty()){
                            binding.cardDepositMessage.visibility = View.VISIBLE
                            val settings: WebSettings = binding.webView.settings
                            settings.javaScriptEnabled = true
                            settings.domStorageEnabled = true
                            settings.loadWithOverviewMode = true
                            settings.useWideViewPort = true
                            settings.defaultTextEncodingName = "utf-8"

                            binding.webView.webViewClient = WebViewClient()

                            // The fragment is wrapped in a page with a device-width viewport, so
                            // loadWithOverviewMode and useWideViewPort fit it to the screen.
                            val fullHtml = """
<html>
<head>
    <meta name="viewport" content="width=device-width, initial-scale=1.0">
    <style>body { font-family: sans-serif; padding: 8px; margin: 0; } h6 { margin-bottom: 0; }</style>
</head>
<body>$depositMessage</body>
</html>
""".trimIndent()
                            // The utf-8 encoding passed here matches defaultTextEncodingName set
                            // above.
                            binding.webView.loadDataWithBaseURL(null, fullHtml, "text/html", "utf-8", null)
                        } else {
                            binding.cardDepositMessage.visibility = View.GONE
                        }

                    }
                } catch (e: JSONException) {
                    // A malformed reply is only logged, and the screen stays as it was.
                    e.printStackTrace()
                }
            },
            Response.ErrorListener() {
                it.printStackTrace()
                Toast.makeText(this, Common.parseErrorMessage(it, "Check your internet connection"), Toast.LENGTH_SHORT).show()
                handleUnauthorized(it)
            }) {

            override fun getParams(): MutableMap<String, String> {
                return HashMap()
            }

            override fun getHeaders(): MutableMap<String, String> {
                return Common.authHeaders()
            }
        }
        // Each attempt gets a 5000 ms timeout, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(DefaultRetryPolicy(5000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ))
        queue.add(stringRequest)
    }

    private fun initViews() {
        // The limits are stored as strings and read once. A non-numeric stored value makes toInt
        // throw here, and a missing max_deposite gives 0, which rejects every positive amount.
        val min_deposite = cmn.preference.getString("min_deposite", "0")!!.toInt()
        val max_deposite = cmn.preference.getString("max_deposite", "0")!!.toInt()

        cmn.printLog("min deposit: $min_deposite   max deposit: $max_deposite")

        binding.btAddFund.setOnClickListener(View.OnClickListener {

            // toIntOrNull rejects empty text, decimals such as "150.5" and values outside the Int
            // range.
            if(binding.etAmount.text.toString().toIntOrNull()==null){
                cmn.showToast("Enter valid amount")
            } else if (binding.etAmount.text.toString().toInt() < min_deposite) {
                cmn.showToast("Minimum deposit is ${min_deposite}")
            } else if (binding.etAmount.text.toString().toInt() > max_deposite) {
                cmn.showToast("Maximum deposit is ${max_deposite}")
            } else {
                // Two decimals are added for the UPI am parameter. For example, "500" becomes
                // "500.00".
                payUsingUpi(binding.etAmount.text.toString() + ".00")
            }

        })

    }

    fun payUsingUpi(amount: String) {
        try {
            val upiId = cmn.preference.getString("upi_google", "") ?: ""
            val upiName = cmn.preference.getString("upi_name", "") ?: ""

            val uri = Uri.Builder()
                .scheme("upi")
                .authority("pay")
                .appendQueryParameter("pa", upiId)
                .appendQueryParameter("pn", upiName)
                .appendQueryParameter("tn", "Payment")
                .appendQueryParameter("am", amount)
                .appendQueryParameter("cu", "INR")
                .build()

            val upiIntent = Intent(Intent.ACTION_VIEW)
            upiIntent.data = uri

            // The chooser lets the user pick a UPI app on every payment. Its result still comes
            // back through upiPaymentLauncher.
            val chooser = Intent.createChooser(upiIntent, "Pay with")

            upiPaymentLauncher.launch(chooser)

        } catch (e: ActivityNotFoundException) {
            cmn.showToast("No UPI app found")
        } catch (e: Exception) {
            cmn.showToast("Unable to start UPI payment")
            e.printStackTrace()
        }
    }

    /**
     * Expects query-string text such as "txnId=AB1&Status=SUCCESS&txnRef=R9".
     */
    fun parseUpiResponse(response: String) {
        Log.e("UPI", "Raw response: $response")

        if (response.isBlank()) {
            Toast.makeText(this,"No response received", Toast.LENGTH_SHORT).show()
            return
        }

        // If decoding throws, for example on a malformed % sequence, the raw text is parsed
        // instead.
        val decodedResponse = try {
            URLDecoder.decode(response, "UTF-8")
        } catch (e: Exception) {
            response
        }

        // Each pair is split on its first "=" only, so a value containing "=" is kept whole.
        // Pieces without "=" are dropped, and with duplicate keys toMap keeps the last value.
        val responseData = decodedResponse.split("&")
            .mapNotNull { param ->
                val keyValue = param.split("=", limit = 2)
                if (keyValue.size == 2) {
                    keyValue[0].trim() to keyValue[1].trim()
                } else null
            }
            .toMap()

        Log.d("UPI", "Parsed map: $responseData")

        // With ignoreCase both tests match the same keys. A missing status falls back to FAILURE.
        val statusRaw = responseData.entries.firstOrNull {
            it.key.equals("Status", ignoreCase = true) ||
                    it.key.equals("status", ignoreCase = true)
        }?.value ?: "FAILURE"

        // The first key matching either name in insertion order wins, so "txnId" is used when it
        // comes before "txnRef". The default is an empty id.
        val txnId = responseData.entries.firstOrNull {
            it.key.equals("txnId", ignoreCase = true) ||
                    it.key.equals("txnRef", ignoreCase = true)
        }?.value ?: ""

        Log.d("UPI", "Transaction Status: $statusRaw  txnId: $txnId")
        // SUCCESS is reported as "SUCCESS", SUBMITTED or PENDING is reported as "OTHER", and any
        // other status is never sent to the server.
        when {
            statusRaw.equals("SUCCESS", ignoreCase = true) -> {
                Toast.makeText(this, "Transaction successful", Toast.LENGTH_SHORT).show()
                postDeposit("SUCCESS", txnId)
            }

            statusRaw.equals("SUBMITTED", ignoreCase = true) ||
                    statusRaw.equals("PENDING", ignoreCase = true) -> {
                Toast.makeText(this, "Transaction pending", Toast.LENGTH_SHORT).show()
                postDeposit("OTHER", txnId)
            }

            else -> {
                Toast.makeText(this, "Transaction failed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun initTouchEvents() {
        binding.backBt.setOnClickListener { finish() }
        // Each shortcut writes its amount into the field. rsOther clears the field so the user can
        // type a value.
        val amountMap = listOf(
            binding.rs300 to "300",
            binding.rs500 to "500",
            binding.rs1000 to "1000",
            binding.rs2000 to "2000",
            binding.rs5000 to "5000",
            binding.rs10000 to "10000",
            binding.rs20000 to "20000",
            binding.rsOther to ""
        )

        amountMap.forEach { (view, amount) ->
            view.setOnClickListener {
                binding.etAmount.setText(amount)
            }
        }
    }

    fun postDeposit(status: String, txnId: String) {
        // The progress dialog stays up until either the success or the error listener hides it.
        val pd = ViewDialog(this)
        pd.showDialog()
        val queue: RequestQueue = Common.requestQueue(this.applicationContext)
        val url = Common.baseUrl + "api/wallet/deposit"
        val postRequest: StringRequest = object :
            StringRequest(
                Request.Method.POST, url,
                Response.Listener {
                    pd.hideDialog()
                    Common.logApi("POST", url, null, null, it)
                    try {
                        val jsonObject = JSONObject(it)
                        // getString throws when "success" is absent. That is caught below and
                        // shown as "Parsing error".
                        if (jsonObject.getString("success") == "1") {
                            val msg = jsonObject.optString("msg")
                            cmn.showToast(msg)
                            binding.etAmount.setText("")
                            val dataObj = jsonObject.optJSONObject("data")
                            // The wallet is saved and shown only when the reply carries a
                            // non-empty wallet string.
                            dataObj?.optString("wallet")?.takeIf { it.isNotEmpty() }?.let { wallet ->
                                cmn.preference.edit().putString("wallet", wallet).apply()
                                binding.tvAvailbleBalance.text = wallet
                            }
                        } else {
                            // On failure the message is read from data.msg, not from the top-level
                            // msg used on success. "Failed" is shown when data is absent.
                            val dataObj = jsonObject.optJSONObject("data")
                            val msg = dataObj?.optString("msg")
                            cmn.showToast(msg ?: "Failed")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        cmn.showToast("Parsing error")
                    }
                },
                Response.ErrorListener {
                    pd.hideDialog()
                    Toast.makeText(this, Common.parseErrorMessage(it, "Network error"), Toast.LENGTH_SHORT).show()
                    handleUnauthorized(it)
                }) {
            // The amount is whatever etAmount holds when Volley builds the body, without the ".00"
            // added for UPI. The field is cleared only after a successful reply.
            override fun getParams(): MutableMap<String, String> {
                // Building the request parameters
                val params: MutableMap<String, String> = mutableMapOf(
                    "amount" to binding.etAmount.text.toString(),
                    "trans_detail" to status
                )
                // txn_id is sent only when parseUpiResponse found an id.
                if (txnId.isNotEmpty()) params["txn_id"] = txnId
                Common.logApi("POST", url, params, null, null)
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                return Common.authHeaders()
            }
        }
        // This request uses a 0 ms initial timeout, one retry and a backoff multiplier of 1,
        // unlike the 5000 ms policy of loadContactData.
        postRequest.retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
        queue.add(postRequest)
    }

    override fun onResume() {
        super.onResume()
        // The balance is reloaded from preferences on each resume, so a wallet saved by
        // postDeposit still shows after the screen returns.
        binding.tvAvailbleBalance.text = cmn.preference.getString("wallet","0")
        seedRecentDeposits()
        // The first animated row appears ten seconds after resume, and the runnable then keeps
        // re-posting itself.
        recentDepositsHandler.postDelayed(recentDepositsRunnable, 10_000L)
    }

    override fun onPause() {
        super.onPause()
        // Removing the callbacks stops row generation while paused. It also prevents a second loop
        // from starting when onResume posts the runnable again.
        recentDepositsHandler.removeCallbacks(recentDepositsRunnable)
    }
}
