/*
 * Runs a withdrawal form where the user picks UPI or bank mode, the matching validator checks the
 * amount against the cached wallet and the limits in cmn.preference, and withdrawRequest then
 * posts it. isUpiMode is the shared state. selectTab sets it, and it decides which validator runs,
 * which remark buildRemark produces and which payment_mode getParams sends. loadContactData runs
 * on create and on every resume, and may redirect to MaintenanceUpdateActivity. Otherwise it wires
 * the call and WhatsApp buttons and shows an HTML notice. While the screen is resumed, a
 * main-thread Handler adds a randomly generated row to the recent-withdrawals list every ten
 * seconds.
 */
package mh.matka.screen

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import org.json.JSONException
import org.json.JSONObject

import kotlin.random.Random

import mh.matka.Common
import mh.matka.R
import mh.matka.ViewDialog
import mh.matka.databinding.ActivityWithdrawFundBinding

class WithdrawFund : BaseActivity() {
    lateinit var binding: ActivityWithdrawFundBinding
    lateinit var cmn: Common
    /**
     * Starts true, so UPI validation, the UPI remark and a UPI payment_mode apply until the bank
     * tab calls selectTab(false).
     */
    var isUpiMode = true

    /** Drives the rotating "recently withdrawn" list. */
    val recentWithdrawalsHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 10000 ms after adding a row, so the loop continues until onPause
     * removes it; onResume reseeds the list and starts the loop again.
     */
    val recentWithdrawalsRunnable = object : Runnable {
        override fun run() {
            addAnimatedRecentWithdrawal()
            recentWithdrawalsHandler.postDelayed(this, 10_000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWithdrawFundBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        // Must be set before setupUI, which reads the cached wallet through cmn.preference.
        cmn = Common(this)
        setupUI()
        // onResume, which follows onCreate, calls this again, so the contact request is also
        // repeated on every return to the screen.
        loadContactData()
    }

    /** Initial population of the recent-withdrawal list (4 rows). */
    fun seedRecentWithdrawals() {
        // Clearing first means each onResume resets the list to exactly four fresh rows instead of
        // appending to the old ones.
        binding.llRecentWithdrawals.removeAllViews()
        repeat(4) {
            binding.llRecentWithdrawals.addView(createRecentWithdrawalRow())
        }
    }

    /** Adds a new randomized row animated in at the top and fades + removes the oldest once 4 rows are exceeded. */
    fun addAnimatedRecentWithdrawal() {
        // Each row comes from createRecentWithdrawalRow, so its numbers are random and not read
        // from any server response.
        val row = createRecentWithdrawalRow()
        row.alpha = 0f
        // Starts transparent and 40 px above its slot, then slides down while fading in over 350
        // ms.
        row.translationY = -40f
        binding.llRecentWithdrawals.addView(row, 0)
        row.animate().alpha(1f).translationY(0f).setDuration(350).start()

        // The list briefly holds five rows: the oldest, last child fades for 250 ms and is removed
        // only in the end action, well before the next 10-second tick adds another.
        if (binding.llRecentWithdrawals.childCount > 4) {
            val oldest = binding.llRecentWithdrawals.getChildAt(binding.llRecentWithdrawals.childCount - 1)
            oldest.animate().alpha(0f).setDuration(250).withEndAction {
                binding.llRecentWithdrawals.removeView(oldest)
            }.start()
        }
    }

    /** Builds one randomized recently-withdrawn row: masked number + wallet balance + negative amount. */
    fun createRecentWithdrawalRow(): View {
        val amounts = listOf(500, 1000, 1500, 2000, 2500, 3000, 5000, 7500, 10000)
        // Picks one of nine fixed amounts; the shown balance is always that amount plus a draw
        // from 500 to 15000, because nextInt excludes 15001.
        val withdrawAmount = amounts.random()
        // For example, amount 2000 and draw 800 give "Wallet Balance: ₹2800" and "-₹2000".
        val walletBalance = Random.nextInt(500, 15001) + withdrawAmount

        // Passing the parent with attachToRoot false keeps its layout params while letting the
        // caller choose the insert index.
        val view = layoutInflater.inflate(R.layout.item_recent_withdrawal, binding.llRecentWithdrawals, false)
        view.findViewById<TextView>(R.id.tvRwName).text = generateMaskedNumber()
        view.findViewById<TextView>(R.id.tvRwBalance).text = "Wallet Balance: ₹$walletBalance"
        view.findViewById<TextView>(R.id.tvRwAmount).text = "-₹$withdrawAmount"
        return view
    }

    /** Builds a masked phone number like "99XXXXX034". */
    private fun generateMaskedNumber(): String {
        // The prefix is 70 to 99 inclusive, and the suffix is zero-padded to three digits: prefix
        // 82 with draw 7 gives "82XXXXX007".
        val prefix = (70..99).random()
        val suffix = String.format("%03d", Random.nextInt(0, 1000))
        return "${prefix}XXXXX${suffix}"
    }

    private fun setupUI() {
        // Shows the cached wallet string as stored, or "0" when absent; onResume and a successful
        // withdrawal refresh it.
        binding.tvAvailbleBalance.text = cmn.preference.getString("wallet", "0")

        binding.backBt.setOnClickListener { finish() }

        // --- Tab switching: UPI <-> Bank ---
        binding.tabUpi.setOnClickListener { selectTab(true); updateRemarkPreview() }
        // The preview is rebuilt after selectTab because buildRemark reads isUpiMode to choose the
        // UPI or bank format.
        binding.tabBank.setOnClickListener { selectTab(false); updateRemarkPreview() }

        // --- UPI type selection updates hint + remark ---
        binding.rgUpiType.setOnCheckedChangeListener { _, checkedId ->
            binding.etUpiNumber.hint = when (checkedId) {
                R.id.rbPhonePe -> "Enter PhonePe Number"
                R.id.rbGPay -> "Enter GPay Number"
                R.id.rbPaytm -> "Enter Paytm Number"
                else -> "Enter UPI Number"
            }
            // Rebuilds the preview because the remark names the chosen app.
            updateRemarkPreview()
        }

        // --- Live remark preview ---
        binding.etUpiNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { updateRemarkPreview() }
        })
        // Watches every field bankRemark uses, so the preview tracks each bank edit.
        for (et in listOf(binding.etBankName, binding.etBankAccount, binding.etBankIfsc, binding.etBankHolderName)) {
            et.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) { updateRemarkPreview() }
            })
        }

        binding.tvrequestWithdraw.setOnClickListener {
            // isUpiMode is read at click time, so the visible tab decides which rule set runs.
            if (isUpiMode) validateAndSubmitUpi() else validateAndSubmitBank()
        }
    }

    /**
     * The selected tab gets the filled drawable with a red tint and white text. The other gets the
     * bordered drawable with red text, and its tint is cleared so no red fill stays behind. Only
     * the matching input section stays visible.
     */
    fun selectTab(upi: Boolean) {
        isUpiMode = upi
        if (upi) {
            binding.tabUpi.setBackgroundResource(R.drawable.login_button)
            binding.tabUpi.backgroundTintList = resources.getColorStateList(R.color.red, null)
            binding.tabUpi.setTextColor(resources.getColor(R.color.white, null))
            binding.tabBank.setBackgroundResource(R.drawable.button_border_red_colore)
            binding.tabBank.backgroundTintList = null
            binding.tabBank.setTextColor(resources.getColor(R.color.red, null))
            binding.sectionUpi.visibility = View.VISIBLE
            binding.sectionBank.visibility = View.GONE
        } else {
            binding.tabBank.setBackgroundResource(R.drawable.login_button)
            binding.tabBank.backgroundTintList = resources.getColorStateList(R.color.red, null)
            binding.tabBank.setTextColor(resources.getColor(R.color.white, null))
            binding.tabUpi.setBackgroundResource(R.drawable.button_border_red_colore)
            binding.tabUpi.backgroundTintList = null
            binding.tabUpi.setTextColor(resources.getColor(R.color.red, null))
            binding.sectionUpi.visibility = View.GONE
            binding.sectionBank.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the `remark` string that is sent to the backend during withdrawal.
     * Format depends on payment mode:
     *   UPI : "Withdrawal by PhonePe: 9876543210"
     *   Bank: "Withdrawal by Bank | Bank: HDFC | Account: 1234567890 | IFSC: HDFC0001234 | Holder: John"
     */
    fun buildRemark(): String {
        return if (isUpiMode) {
            // With no radio checked the id is -1 and the remark says "UPI", while getParams maps
            // the same case to "phonepe".
            val app = when (binding.rgUpiType.checkedRadioButtonId) {
                R.id.rbPhonePe -> "PhonePe"
                R.id.rbGPay -> "GPay"
                R.id.rbPaytm -> "Paytm"
                else -> "UPI"
            }
            // Trimmed for the remark, as getParams trims it for upi_id.
            val num = binding.etUpiNumber.text.toString().trim()
            "Withdrawal by $app: $num"
        } else {
            val bankName = binding.etBankName.text.toString().trim()
            val acc = binding.etBankAccount.text.toString().trim()
            val ifsc = binding.etBankIfsc.text.toString().trim()
            val holder = binding.etBankHolderName.text.toString().trim()
            bankRemark(bankName, acc, ifsc, holder)
        }
    }

    fun updateRemarkPreview() {
        // The "Remark: " prefix is display only; the remark sent in getParams comes from
        // buildRemark without it.
        binding.tvRemarkPreview.text = "Remark: ${buildRemark()}"
    }

    fun validateAndSubmitUpi() {
        val pref = cmn.preference
        val amount = binding.etAmount.text.toString().trim()
        val upi = binding.etUpiNumber.text.toString().trim()
        // Missing or non-numeric preference values become 0; a maximum of 0 turns off the
        // upper-limit check below.
        val minAmount = pref.getString("min_withdraw", "0")!!.toIntOrNull() ?: 0
        val maxAmount = pref.getString("max_withdraw", "0")!!.toIntOrNull() ?: 0
        val walletBalance = pref.getString("wallet", "0")!!.toIntOrNull() ?: 0

        // The first failing rule shows its toast and stops. With wallet "1200", min "500" and max
        // "0", an amount of 1500 is refused for balance, 300 for the minimum, and 1000 passes to
        // the UPI checks.
        when {
            // Later branches call toInt() with no fallback, so this branch runs first and they
            // only see numeric text.
            amount.toIntOrNull() == null -> cmn.showToast("Enter Amount")
            amount.toInt() > walletBalance -> cmn.showToast("Insufficient wallet balance")
            amount.toInt() < minAmount -> cmn.showToast("Minimum withdraw is ₹$minAmount")
            (maxAmount > 0) && (amount.toInt() > maxAmount) -> cmn.showToast("Maximum withdraw is ₹$maxAmount")
            upi.isEmpty() -> cmn.showToast("Enter UPI number")
            // Only the trimmed length is checked here, so any 10-character entry reaches
            // withdrawRequest.
            upi.length != 10 -> cmn.showToast("Enter valid 10-digit number")
            else -> withdrawRequest()
        }
    }

    fun validateAndSubmitBank() {
        val pref = cmn.preference
        val amount = binding.etAmount.text.toString().trim()
        val bankName = binding.etBankName.text.toString().trim()
        val acc = binding.etBankAccount.text.toString().trim()
        val ifsc = binding.etBankIfsc.text.toString().trim()
        val holder = binding.etBankHolderName.text.toString().trim()
        val minAmount = pref.getString("min_withdraw", "0")!!.toIntOrNull() ?: 0
        val maxAmount = pref.getString("max_withdraw", "0")!!.toIntOrNull() ?: 0
        val walletBalance = pref.getString("wallet", "0")!!.toIntOrNull() ?: 0

        // Bank fields are checked only for being non-empty, in form order, before the same amount
        // rules used for UPI.
        when {
            bankName.isEmpty() -> cmn.showToast("Enter Bank Name")
            acc.isEmpty() -> cmn.showToast("Enter Account Number")
            ifsc.isEmpty() -> cmn.showToast("Enter IFSC Code")
            holder.isEmpty() -> cmn.showToast("Enter Account Holder Name")
            amount.toIntOrNull() == null -> cmn.showToast("Enter Amount")
            amount.toInt() > walletBalance -> cmn.showToast("Insufficient wallet balance")
            amount.toInt() < minAmount -> cmn.showToast("Minimum withdraw is ₹$minAmount")
            (maxAmount > 0) && (amount.toInt() > maxAmount) -> cmn.showToast("Maximum withdraw is ₹$maxAmount")
            else -> withdrawRequest()
        }
    }

    private fun withdrawRequest() {
        val viewDialog = ViewDialog(this)
        // The progress dialog is hidden in both the success and error listeners, so each outcome
        // dismisses it.
        viewDialog.showDialog()
        val url = Common.baseUrl + "api/wallet/withdraw"

        val stringRequest = object : StringRequest(
            Method.POST,
            url,
            Response.Listener { response ->
                viewDialog.hideDialog()
                Common.logApi("POST", Common.baseUrl + "api/wallet/withdraw", null, null, response)
                try {
                    val jsonObject = JSONObject(response)
                    cmn.showToast(jsonObject.optString("msg"))
                    val success = jsonObject.optString("success")
                    // Only success "1" clears the form; other responses still toast msg but leave
                    // the inputs in place.
                    if (success.equals("1", ignoreCase = true)) {
                        clearFields()
                        // The cached wallet and its label are replaced only when data.wallet is
                        // present and non-empty; otherwise the old balance stays shown.
                        jsonObject.optJSONObject("data")?.let { data ->
                            val wallet = data.optString("wallet")
                            if (wallet.isNotEmpty()) {
                                cmn.preference.edit().putString("wallet", wallet).apply()
                                binding.tvAvailbleBalance.text = wallet
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                viewDialog.hideDialog()
                // No networkResponse means no server reply reached the client, which leads to the
                // connection toast. A body is decoded as UTF-8 and read for its msg.
                val errorBody = if (error.networkResponse != null && error.networkResponse.data != null)
                    String(error.networkResponse.data, Charsets.UTF_8) else null
                Common.logApi("ERR", Common.baseUrl + "api/wallet/withdraw", null, null, "ERROR: ${errorBody ?: error.message}")
                if (errorBody != null) {
                    try {
                        val errJson = JSONObject(errorBody)
                        // A JSON body without msg falls back to "Something went wrong"; a non-JSON
                        // body shows "Server error".
                        cmn.showToast(errJson.optString("msg").ifEmpty { "Something went wrong" })
                    } catch (e: JSONException) {
                        cmn.showToast("Server error")
                    }
                } else {
                    cmn.showToast("Check your internet connection")
                }
                // Runs after the toast for every error, with the Volley error passed on for the
                // base activity to handle.
                handleUnauthorized(error)
            }
        ) {
            // Volley calls this when it builds the request body, so mode, number and remark
            // reflect the fields at that moment, not at validation.
            override fun getParams(): Map<String, String> {
                val mode = if (isUpiMode) {
                    when (binding.rgUpiType.checkedRadioButtonId) {
                        R.id.rbPhonePe -> "phonepe"
                        R.id.rbGPay -> "gpay"
                        R.id.rbPaytm -> "paytm"
                        else -> "phonepe"
                    }
                } else "bank"
                // Bank mode sends an empty upi_id; the bank details travel only inside remark.
                val upiNumber = if (isUpiMode) binding.etUpiNumber.text.toString().trim() else ""
                val params = mapOf(
                    "amount" to binding.etAmount.text.toString(),
                    "payment_mode" to mode,
                    "upi_id" to upiNumber,
                    "remark" to buildRemark()
                )
                Common.logApi("POST", Common.baseUrl + "api/wallet/withdraw", params)
                return params
            }

            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }
        // Uses an initial timeout of 0 ms, one retry and a backoff multiplier of 1.0.
        stringRequest.retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
        Common.requestQueue(applicationContext).add(stringRequest)
    }

    fun clearFields() {
        binding.etAmount.setText("")
        binding.etUpiNumber.setText("")
        binding.etBankName.setText("")
        binding.etBankAccount.setText("")
        binding.etBankIfsc.setText("")
        binding.etBankHolderName.setText("")
        // The text watchers also fire on each setText; this last call leaves the preview matching
        // the now empty form.
        updateRemarkPreview()
    }

    override fun onResume() {
        super.onResume()
        binding.tvAvailbleBalance.text = cmn.preference.getString("wallet", "0")
        loadContactData()
        seedRecentWithdrawals()
        // The first animated row appears 10 seconds after resume, following the four seeded rows.
        recentWithdrawalsHandler.postDelayed(recentWithdrawalsRunnable, 10_000)
    }

    override fun onPause() {
        super.onPause()
        // Stops the row loop so the Handler does not keep the activity working while it is not in
        // front.
        recentWithdrawalsHandler.removeCallbacks(recentWithdrawalsRunnable)
    }

    // --- Load Contact Info ---
    private fun loadContactData() {
        val requestQueue = Common.requestQueue(applicationContext)
        val url = Common.baseUrl + "api/user/find-contact"

        val request = object : StringRequest(
            Method.GET,
            url,
            Response.Listener { response ->
                Common.logApi("GET", Common.baseUrl + "api/user/find-contact", null, null, response)
                try {
                    val jsonObject = JSONObject(response)
                    // Compares success exactly to "1"; other values leave the buttons unwired and
                    // the notice card untouched.
                    if (jsonObject.optString("success") == "1") {
                        // A success reply without a data object ends the listener with nothing
                        // changed.
                        val data = jsonObject.optJSONObject("data") ?: return@Listener
                        val mantStatus = data.optString("mant_status")
                        val mantMessage = data.optString("mant_message")
                        val appVersion = data.optString("app_version")
                        val call = data.optString("call_support")
                        val whatsapp = data.optString("what_support")
                        val withdrawalMessage = data.optString("withdrawal_message", "")

                        // Maintenance opens MaintenanceUpdateActivity with the message and support
                        // contacts; this activity is not finished.
                        if (mantStatus == "1") {
                            val intent = Intent(this, MaintenanceUpdateActivity::class.java).apply {
                                putExtra("screenType", "mant_status")
                                putExtra("message", mantMessage)
                                putExtra("call", call)
                                putExtra("whatsapp", whatsapp)
                            }
                            startActivity(intent)
                        } else {
                            val versionName = getAppVersionInfo(this).versionName
                            // Any difference from the installed versionName, not only an older
                            // one, opens the update screen.
                            if (appVersion != versionName) {
                                val intent = Intent(this, MaintenanceUpdateActivity::class.java).apply {
                                    putExtra("screenType", "appveriosn")
                                    putExtra("call", call)
                                    putExtra("whatsapp", whatsapp)
                                }
                                startActivity(intent)
                                // Returning here skips wiring the support buttons and loading the
                                // notice.
                                return@Listener
                            }

                            // Call button
                            binding.lvCall.setOnClickListener {
                                // ACTION_DIAL only opens the dialer with the number filled in, so
                                // no call permission is involved.
                                val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", call, null))
                                startActivity(intent)
                            }

                            // WhatsApp button
                            binding.lvWhatsapp.setOnClickListener {
                                // Strips plus signs and spaces for the wa.me link, so "+91 98765
                                // 43210" becomes "919876543210".
                                val phone = whatsapp.replace("+", "").replace(" ", "")
                                val uri = Uri.parse("https://wa.me/$phone")
                                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                                    // Pinning the WhatsApp package means no other app can take the
                                    // link; if it is absent, the catch below shows a toast.
                                    setPackage("com.whatsapp")
                                }
                                try {
                                    startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                    Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show()
                                }
                            }

                            // --- HTML Withdrawal Message in WebView ---
                            showWithdrawalMessage(withdrawalMessage)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                error.printStackTrace()
                handleUnauthorized(error)
            }
        ) {
            // A GET sends no body, so the empty map adds nothing beyond the auth headers.
            override fun getParams(): MutableMap<String, String> = HashMap()
            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }

        // Waits 5000 ms before the single retry, with the timeout unchanged because the multiplier
        // is 1.0.
        request.retryPolicy = DefaultRetryPolicy(5000, 1, 1.0f)
        requestQueue.add(request)
    }

    /** Renders the HTML withdrawal message inside a WebView, or hides its card when the message is empty. */
    private fun showWithdrawalMessage(msg: String) {
        // optString defaults to "", so a missing withdrawal_message hides the card just like an
        // empty one.
        if (msg.isNotEmpty()) {
            binding.cardWithdrawMessage.visibility = View.VISIBLE
            binding.webView.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                defaultTextEncodingName = "utf-8"
            }
            binding.webView.webViewClient = WebViewClient()
            // The message is inserted raw into the body, with a viewport meta tag and minimal
            // styling so it fits the card width.
            val styledHtml = """
            <html>
            <head>
                <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <style>body { font-family: sans-serif; padding: 8px; margin: 0; } h6 { margin-bottom: 0; }</style>
            </head>
            <body>$msg</body>
            </html>
        """.trimIndent()
            // A null base URL is passed, with the HTML given as UTF-8 text.
            binding.webView.loadDataWithBaseURL(null, styledHtml, "text/html", "utf-8", null)
        } else {
            binding.cardWithdrawMessage.visibility = View.GONE
        }
    }

    /**
     * Keeping bankRemark in the companion lets other screens build the same bank remark without an
     * instance of this activity.
     */
    companion object {
        /** The bank form of the withdrawal `remark`; Bank Add sends the same. */
        fun bankRemark(bankName: String, account: String, ifsc: String, holder: String) =
            "Withdrawal by Bank | Bank: $bankName | Account: $account | IFSC: $ifsc | Holder: $holder"
    }
}
