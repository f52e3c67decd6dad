/*
 * Lets the user ask for a bank withdrawal from their wallet, taking the limits and the balance
 * from preferences read through Common. onCreate builds the screen and wires a validation chain to
 * the request button. It then starts two GET requests: wallet settings, whose withdrawal text
 * replaces the placeholder page in the WebView, and support settings, which may open
 * MaintenanceUpdateActivity or set up the call and WhatsApp buttons. Only when every check passes
 * does withdrawRequest post the form, and it clears the form when the server reports success. All
 * requests finish later, on their Volley listeners.
 */
package mh.matka.screen

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import mh.matka.Common
import mh.matka.ViewDialog
import mh.matka.databinding.ActivityBankAddBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BankAddActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any listener or request exists, and every method below reads it,
     * so none of them may run before that point.
     */
    lateinit var binding: ActivityBankAddBinding
    /**
     * Assigned right after the layout is set and before the limits are read, because the limit
     * lines and every later toast use it.
     */
    lateinit var cmn: Common

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBankAddBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        cmn = Common(this)


        // The limits are read once per onCreate, unlike the balance, which is read again on each
        // tap. If both are missing they default to 0, so an amount of 1 passes the minimum check
        // but fails the maximum check.
        val minAmount =cmn.getPreference()!!.getString("min_limit","0")!!.toInt()
        val maxAmount =cmn.getPreference()!!.getString("max_limit","0")!!.toInt()


        binding.apply {

            // The balance label is filled once here and is not refreshed after a withdrawal
            // succeeds.
            tvAvailbleBalance.text = ""+cmn.getPreference()!!.getString("wallet","0")

            backBt.setOnClickListener {
                finish()
            }

            // This placeholder page stays visible unless getMessageSetting receives success "1"
            // with a data object, which then loads the withdrawal message in its place.
            val htmlContent = """<html>
  <head>
    <meta name="viewport" content="width=device-width, initial-scale=1.0"/>
  </head>
  <body style="font-family: sans-serif; font-size: 14px; color: #222;">
    <h2>Title</h2>
    <p>This is <b>HTML</b> content loaded into WebView.</p>
  </body>
</html>"""



            webView.settings.javaScriptEnabled = false
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null)


            tvrequestWithdraw.setOnClickListener {

                val amount = etAmount.text.toString()
                val number = etBankAccount.text.toString()
                val bankName = etBankName.text.toString()
                val bankIFSC = etBankIfsc.text.toString()
                val bankHolder = etBankHolderName.text.toString()
                // Read again on every tap, so the comparison uses the balance stored at that
                // moment.
                val balance = cmn.getPreference()!!.getString("wallet","0")!!.toInt()


                // The empty checks run before any toInt, and an amount that is empty or too large
                // for an int is reported, not parsed.
                if (bankName.isEmpty()) {
                    cmn.showToast("Enter Bank Name")
                } else if (number.isEmpty()) {
                    cmn.showToast("Enter Bank Account Number")
                } else if (bankIFSC.isEmpty()) {
                    cmn.showToast("Enter Bank IFSC Number")
                } else if (bankHolder.isEmpty()) {
                    cmn.showToast("Enter Bank Holder Name")
                } else if (amount.toIntOrNull() == null) {
                    cmn.showToast("Enter Valid Amount")
                } else if (amount.toInt()>balance){
                    cmn.showToast("wallet ineffective")
                } else if (amount.toInt() < minAmount) {
                    cmn.showToast("Minimum Withdraw Amount should be greater than $minAmount")
                }else if (amount.toInt() > maxAmount) {
                    cmn.showToast("Withdraw Amount should be less than $maxAmount")
                } else {
                    withdrawRequest()
                }



            }
        }

        // Both requests start only after the click listeners are wired, and they run in parallel;
        // neither waits for the other's response.
        getMessageSetting()
        getSupportSetting()

    }

  

    /**
     * Fetches support settings without auth headers. A response without a result array ends the
     * listener with no message, and malformed JSON shows a parsing toast.
     */
    fun getSupportSetting() {

        val queue = Common.requestQueue(applicationContext)

        val request: StringRequest = object : StringRequest(
            Request.Method.GET, Common.baseUrl+"api/support",
            Response.Listener { response ->

                Common.logApi("GET", Common.baseUrl+"api/support", null, null, response)

                try {

                    val itemObject = JSONObject(response)
                    val jsonArray: JSONArray = itemObject.optJSONArray("result") ?: return@Listener

                    // Entries are handled in order, and the first one with maintenance on or a
                    // different version opens the other screen and returns, skipping later entries
                    // and the button wiring. If several entries pass, the buttons keep the last
                    // entry's numbers, because each entry replaces the previous listeners.
                    for (index in 0 until jsonArray.length()) {

                        val jsonObject: JSONObject = jsonArray.getJSONObject(index)

                        val app_link = jsonObject.optString("app_link")
                        val mant_status = jsonObject.optString("mant_status")
                        val mant_message = jsonObject.optString("mant_message")
                        val app_version = jsonObject.optString("app_version")
                        val support = jsonObject.optString("call_support")
                        val whats_support = jsonObject.optString("what_support")


                        Log.e("TAG", "getSupportSetting: "+app_link)
                        if(mant_status == "1"){
                            startActivity(Intent(this@BankAddActivity,MaintenanceUpdateActivity::class.java).apply {
                                putExtra("screenType","mant_status")
                                putExtra("message",mant_message)
                                putExtra("call",support)
                                putExtra("whatsapp",whats_support)
                            })
                            return@Listener
                        }


                        // Any difference from the installed versionName sends the user to the
                        // update screen, not only an older version.
                        if(app_version != getAppVersionInfo(this@BankAddActivity).versionName){
                            startActivity(Intent(this@BankAddActivity,MaintenanceUpdateActivity::class.java).apply {
                                putExtra("screenType","appveriosn")
                                putExtra("call",support)
                                putExtra("whatsapp",whats_support)
                            })
                            return@Listener
                        }

                            binding.lvCall.setOnClickListener {
                                val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",support, null))
                                startActivity(intent)
                            }

                            binding.lvWhatsapp.setOnClickListener {

                            val uri ="https://wa.me/+91$whats_support"
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(uri)
                            // Limiting the intent to the WhatsApp package makes startActivity
                            // throw when that app is absent, and the catch below turns that into a
                            // toast.
                            intent.setPackage("com.whatsapp")
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(this@BankAddActivity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show()
                            }
                            }

                    }




                } catch (e: JSONException) {
                    e.printStackTrace()
                    Toast.makeText(this@BankAddActivity, "Parsing error", Toast.LENGTH_SHORT).show()
                }
            },
            Response.ErrorListener { error ->
                Common.logApi("ERR", Common.baseUrl+"api/support", null, null, "ERROR: ${error.message}")
                error.printStackTrace()
                Toast.makeText(
                    this@BankAddActivity,
                    Common.parseErrorMessage(error, "Check your internet connection"),
                    Toast.LENGTH_SHORT
                ).show()
            }) {
            override fun getParams(): Map<String, String> {
                return HashMap()
            }
        }

        // A 5000 ms timeout with one retry and a multiplier of 1.0, so the second attempt also
        // waits 5000 ms.
        request.retryPolicy = DefaultRetryPolicy(5000, 1, 1.0f)
        queue.add(request)
    }

    /**
     * Fetches wallet settings with auth headers. Only success "1" together with a data object
     * changes the WebView; every other outcome keeps the placeholder page and shows a toast.
     */
    fun getMessageSetting() {
        val queue = Common.requestQueue(applicationContext)
        val request: StringRequest = object : StringRequest(
            Request.Method.GET, Common.baseUrl + "api/wallet/settings",
            Response.Listener { response ->
                try {
                    val root = JSONObject(response)
                    val success = root.optString("success")

                    if (success == "1") {
                        val dataObj = root.optJSONObject("data")

                        if (dataObj != null) {
                            // Missing fields become empty strings, which still give a complete but
                            // blank page.
                            val withdrawHtml = dataObj.optString("withdrawal_message", "")
                            val depositHtml  = dataObj.optString("deposit_message", "")

                            val withdrawHtmlPage = buildHtmlPage(withdrawHtml)
                            val depositHtmlPage  = buildHtmlPage(depositHtml)

                            // JavaScript is switched off again before the server-supplied HTML is
                            // loaded, matching the setting used for the placeholder page.
                            binding.webView.settings.javaScriptEnabled = false
                            binding.webView.loadDataWithBaseURL(
                                null,
                                withdrawHtmlPage,
                                "text/html",
                                "utf-8",
                                null
                            )
                        } else {
                            Toast.makeText(this, "Data not found", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(this, "Failed to load messages", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Toast.makeText(this, "Parsing error", Toast.LENGTH_SHORT).show()
                }
            },
            Response.ErrorListener { error ->
                Common.logApi("ERR", Common.baseUrl + "api/wallet/settings", null, null, "ERROR: ${error.message}")
                error.printStackTrace()
                Toast.makeText(
                    this,
                    Common.parseErrorMessage(error, "Check your internet connection"),
                    Toast.LENGTH_SHORT
                ).show()
                // Runs after the toast and receives the same error, so whatever it does for that
                // error follows the message already shown.
                handleUnauthorized(error)
            }
        ) {
            override fun getParams(): MutableMap<String, String> = HashMap()
            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }

        request.retryPolicy = DefaultRetryPolicy(5000, 1, 1.0f)
        queue.add(request)
    }

    /**
     * Converts plain-text message (with line breaks) into a full HTML page
     * so it renders cleanly in a WebView.
     */
    fun buildHtmlPage(rawMessage: String): String {
        // "\r\n" must be replaced before "\n", or each Windows line break would leave a stray "\r"
        // before its <br>. For example, "a\r\nb\nc" becomes "a<br>b<br>c". trimIndent then strips
        // the shared leading spaces from the template.
        val body = rawMessage
            .replace("\r\n", "<br>")
            .replace("\n", "<br>")
        return """
        <html>
        <head>
            <meta name="viewport" content="width=device-width, initial-scale=1.0"/>
            <style>
                body {
                    font-family: sans-serif;
                    font-size: 14px;
                    color: #222222;
                    padding: 12px;
                }
            </style>
        </head>
        <body>$body</body>
        </html>
    """.trimIndent()
    }

    /**
     * Shows a progress dialog that both listeners hide, so a success, an error and a parsing
     * failure all dismiss it.
     */
    fun withdrawRequest() {

        val pd = ViewDialog(this)
        pd.showDialog()

        try {

            val postRequest: StringRequest = object : StringRequest(
                Method.POST,
                Common.baseUrl + "api/wallet/withdraw",
                Response.Listener { response ->

                    Common.logApi("POST", Common.baseUrl + "api/wallet/withdraw", null, null, response)
                    pd.hideDialog()
                    cmn.printLog(response)
                    try {

                        val jsonObject = JSONObject(response)
                        // The server's msg is shown whether the request succeeded or not; only
                        // success "1", compared without regard to case, clears the five input
                        // fields.
                        val msg = jsonObject.optString("msg")
                        cmn.showToast(msg)
                        if(jsonObject.optString("success").equals("1",true)){
                            binding.etAmount.setText("")
                            binding.etBankIfsc.setText("")
                            binding.etBankName.setText("")
                            binding.etBankAccount.setText("")
                            binding.etBankHolderName.setText("")
                        }


                    } catch (e: JSONException) {
                        e.printStackTrace()
                        cmn.showToast("Parsing error")
                    }
                },
                Response.ErrorListener { error ->
                    Common.logApi("ERR", Common.baseUrl + "api/wallet/withdraw", null, null, "ERROR: ${error.message}")
                    error.printStackTrace()
                    pd.hideDialog()
                    // The fallback text is used when Common.parseErrorMessage finds no message in
                    // the error, and handleUnauthorized then receives the same error.
                    cmn.showToast(Common.parseErrorMessage(error, "Withdrawal request failed. Please try again."))
                    handleUnauthorized(error)
                }) {

                // Fields are read when Volley builds the body, not when the button was tapped.
                // Bank details travel in upi_id as "Bank-<name>-<account>", for example
                // "Bank-ABC-12345", and with the IFSC code and holder name in remark, as WithdrawFund
                // sends them.
                override fun getParams(): Map<String, String> {
                    return mapOf(
                        "amount" to binding.etAmount.text.toString(),
                        "payment_mode" to "Bank",
                        "upi_id" to "Bank-${binding.etBankName.text}-${binding.etBankAccount.text}",
                        "remark" to WithdrawFund.bankRemark(binding.etBankName.text.toString(), binding.etBankAccount.text.toString(),
                            binding.etBankIfsc.text.toString(), binding.etBankHolderName.text.toString())
                    )
                }

                override fun getHeaders(): MutableMap<String, String> {
                    return Common.authHeaders()
                }
            }
            postRequest.setRetryPolicy(
                DefaultRetryPolicy(
                    0,
                    1,
                    1.0f
                )
            )
            // The queue comes from Common.requestQueue with the application context, the same
            // source both GET requests use.
            val queue = Common.requestQueue(applicationContext)
            queue.add(postRequest)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
