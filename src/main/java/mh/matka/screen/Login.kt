/*
 * Runs the sign-in screen. On creation it reads an optional prefilled mobile number and a resume
 * flag from the intent, builds a Common helper and wires the views. It then starts three
 * independent background tasks: a contact fetch that caches server settings in preferences, a
 * Firebase token lookup, and a support-settings fetch that may divert to
 * MaintenanceUpdateActivity. Tapping login validates the input and posts the credentials,
 * including the Firebase token if it has arrived by then. A successful login stores the token and
 * user fields, then either returns RESULT_OK to the caller or opens MainActivity; a 403 opens a
 * non-cancelable dialog whose buttons are wired once the support numbers load.
 */
package mh.matka.screen

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import mh.matka.Common
import mh.matka.DottedUnderlineSpan
import mh.matka.R
import mh.matka.ViewDialog
import mh.matka.databinding.ActivityLoginBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Login : BaseActivity() {
    /**
     * Set to false for this screen; how the flag is used is defined in BaseActivity.
     */
    override val handlesSessionExpiry = false
    lateinit var binding: ActivityLoginBinding
    private var isPasswordVisible = false
    lateinit var cmn: Common
    /**
     * Assigned only when the launching intent carries a "mobile" extra; initViews reads it under
     * the same check, so this lateinit is never read unassigned.
     */
    lateinit var mobile: String
    lateinit var ctx: Activity
    lateinit var progressDialog: ViewDialog
    /**
     * Starts empty and is filled asynchronously by getFirebaseToken. loginApiCall reads it when
     * Volley builds the request body, so a login sent before the token task completes posts an
     * empty firebase_token.
     */
    var fireBaseToken: String = ""
    /**
     * When true, a successful login finishes with RESULT_OK instead of opening MainActivity, so a
     * caller that started this screen for a result can carry on.
     */
    private var resumeAfterLogin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (intent != null && intent.getStringExtra("mobile") != null) {
            mobile = intent.getStringExtra("mobile")!!
        }
        resumeAfterLogin = intent?.getBooleanExtra("resume_after_login", false) ?: false
        // cmn must exist before initViews and the three fetches below, since all of them read it.
        cmn = Common(this)
        ctx = this
        initViews()
        // These three calls run in parallel on their own callbacks; none waits for another, and
        // their results can arrive in any order.
        getWallet()
        getFirebaseToken()
        getSupportSetting()
    }

    /**
     * Asks Firebase Messaging for the registration token asynchronously; only a successful
     * completion stores it in fireBaseToken.
     */
    fun getFirebaseToken() {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(object : OnCompleteListener<String?> {
                override fun onComplete(task: Task<String?>) {
                    // On failure the token stays empty and no retry is made.
                    if (!task.isSuccessful) {
                        return
                    }
                    fireBaseToken = task.result!!
                    Log.e("TAG", "getFirebaseToken: $fireBaseToken")
                }
            })
    }

    private fun getWallet() {
        val savedToken = cmn.token
        // Without a stored token the contact call is logged as skipped and no request is sent.
        if (savedToken.isEmpty()) {
            Common.logApi("GET", "${Common.baseUrl}api/user/find-contact", response = "SKIPPED \u2014 no saved token")
            return
        }
        // The stored token is copied into the shared Common.token before the request is queued;
        // the headers come from Common.authHeaders, which Volley calls when it sends the request.
        Common.token = savedToken
        Common.logApi("GET", "${Common.baseUrl}api/user/find-contact")
        val queue = Common.requestQueue(applicationContext)
        val request: StringRequest = object : StringRequest(
            Request.Method.GET, Common.baseUrl + "api/user/find-contact",
            object : Response.Listener<String> {
                override fun onResponse(response: String) {
                    Common.logApi("GET", "${Common.baseUrl}api/user/find-contact", response = response)
                    cmn.printLog(response)
                    try {
                        val jsonObject = JSONObject(response)
                        // getString throws JSONException if "success" is absent, which lands in
                        // the catch below; only the exact string "1" counts as success.
                        val success = jsonObject.getString("success")
                        if (success == "1") {
                            val data = jsonObject.optJSONObject("data")
                            if (data != null) {
                                // Several preference keys differ from the JSON names: admin_mobile
                                // comes from what_support, upi_phone from phonepepay_upi and
                                // upi_google from gpay_upi. optString yields "" for a missing
                                // field, so an absent field overwrites the saved value with an
                                // empty string instead of keeping it.
                                val editor = cmn.preference.edit()
                                editor.putString("admin_mobile", data.optString("what_support"))
                                editor.putString("share_url", data.optString("share_url"))
                                editor.putString("upi_name", data.optString("upi_name"))
                                editor.putString("upi_payment_id", data.optString("upi_payment_id"))
                                editor.putString("upi_phone", data.optString("phonepepay_upi"))
                                editor.putString("upi_google", data.optString("gpay_upi"))
                                editor.putString("how_to_play", data.optString("how_to_play"))
                                editor.putString("min_limit", data.optString("min_limit"))
                                editor.putString("max_limit", data.optString("max_limit"))
                                editor.putString("min_withdraw", data.optString("min_withdraw"))
                                editor.putString("max_withdraw", data.optString("max_withdraw"))
                                editor.putString("wallet", data.optString("wallet"))
                                editor.putString("status", data.optString("status"))
                                editor.putString("alert_message", data.optString("alert_message"))
                                editor.putString("m_pin", data.optString("m_pin"))
                                // apply updates the in-memory preferences at once and writes them
                                // to disk in the background.
                                editor.apply()
                            }
                        } else {
                            Common.logApi("GET", "${Common.baseUrl}api/user/find-contact", response = "FAILED: ${jsonObject.optString("msg")}")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError) {
                    Common.logApi("GET", "${Common.baseUrl}api/user/find-contact", response = "NETWORK ERROR: ${error.message}")
                    error.printStackTrace()
                }
            }
        ) {
            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }
        // The timeout starts at 0 ms with one retry. Because the retry timeout grows by itself
        // times the multiplier, 0 stays 0 on the second attempt.
        request.setRetryPolicy(
            DefaultRetryPolicy(
                0,
                1,
                1f
            )
        )
        queue.add(request)
    }


    private fun initViews() {

        // Style "Forgot Password ?" with a dotted underline
        val forgotSpannable = SpannableString("Forgot Password ?")
        // The span runs from 0 to the full length; EXCLUSIVE_EXCLUSIVE keeps it from spreading to
        // text inserted at either edge.
        forgotSpannable.setSpan(
            DottedUnderlineSpan(),
            0, forgotSpannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.forgot.text = forgotSpannable

        // Underline "Sign up"
        val signUpSpannable = SpannableString("Sign up")
        signUpSpannable.setSpan(UnderlineSpan(), 0, signUpSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.signUp.text = signUpSpannable

        // Same guard as in onCreate, so mobile is only read when it was assigned.
        if (intent != null && intent.getStringExtra("mobile") != null) {
            binding.etMobile.setText(mobile)
        }

        // Toggle password visibility
        binding.iconPasswordToggle.setOnClickListener {
            isPasswordVisible = !isPasswordVisible
            if (isPasswordVisible) {
                // Visible mode pairs TYPE_CLASS_TEXT with the visible-password variation; the else
                // branch switches back to the masked variation and icon.
                binding.password.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                binding.iconPasswordToggle.setImageResource(R.drawable.ic_eye)
            } else {
                binding.password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                binding.iconPasswordToggle.setImageResource(R.drawable.ic_eye_off)
            }
            // Changing inputType can move the cursor, so this puts it back after the last
            // character.
            binding.password.setSelection(binding.password.text.length)
        }

        binding.loginBt.setOnClickListener {
            // Only a minimum length is checked: 9 characters are rejected, while 10 or more pass
            // whatever they contain. The password only has to be non-empty.
            if (binding.etMobile.text.length < 10) {
                cmn.showToast("Enter Valid Mobile Number..")
            } else if (binding.password.text.isEmpty()) {
                cmn.showToast("Enter Password..")
            } else {
                loginApiCall()
            }
        }
        binding.forgot.setOnClickListener {
            // admin_mobile is cached by getWallet. If it was never saved, the default "" gives a
            // link with no number after "wa.me/".
            val adminMobile = cmn.preference.getString("admin_mobile", "")?.replace("+", "")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$adminMobile"))
            // setPackage limits the view intent to the WhatsApp app. If the app is absent,
            // startActivity throws ActivityNotFoundException, which is handled by the toast below.
            intent.setPackage("com.whatsapp")
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "WhatsApp not installed", Toast.LENGTH_SHORT).show()
            }
        }

        binding.signUp.setOnClickListener {
            val intent = Intent(this, Register::class.java)
            startActivity(intent)
        }
    }


    /**
     * Fetches the support settings and either opens MaintenanceUpdateActivity or binds the call
     * and WhatsApp buttons to the numbers returned.
     */
    private fun getSupportSetting() {
        val queue = Common.requestQueue(applicationContext)
        val request: StringRequest = object : StringRequest(
            Request.Method.GET, Common.baseUrl + "api/support",
            object : Response.Listener<String> {
                override fun onResponse(response: String) {
                    Common.logApi("GET", "${Common.baseUrl}api/support", response = response)
                    try {
                        val obj = JSONObject(response)
                        // A missing or non-array "result" becomes an empty array, so the loop is
                        // skipped and the support buttons get no listener.
                        val resultArray = obj.optJSONArray("result") ?: JSONArray()

                        // Items are checked in turn. The first with maintenance on or a version
                        // mismatch opens the maintenance screen and returns, which ends the loop.
                        // Otherwise each item rebinds the buttons, so with several items the last
                        // item's numbers win.
                        for (i in 0 until resultArray.length()) {
                            val item = resultArray.getJSONObject(i)
                            val maintenanceStatus = item.optString("mant_status")
                            val msg = item.optString("mant_message")
                            val version = item.optString("app_version")
                            val call = item.optString("call_support")
                            val whatsapp = item.optString("what_support")
                            Log.e("TAG", "getSupportSetting: $whatsapp")

                            // Maintenance applies only when mant_status is exactly "1"; any other
                            // value, including "", falls through to the version check.
                            if (maintenanceStatus == "1") {
                                val intent = Intent(this@Login, MaintenanceUpdateActivity::class.java)

                                intent.putExtra("screenType", "mant_status")
                                intent.putExtra("message", msg)
                                intent.putExtra("call", call)
                                intent.putExtra("whatsapp", whatsapp)
                                startActivity(intent)
                                return
                            } else {
                                val currentVersion =
                                    getAppVersionInfo(this@Login).versionName

                                // This is a plain string comparison: a server "1.2" against an
                                // installed "1.2.0" counts as a mismatch and opens the update
                                // screen, and so does an empty app_version.
                                if (version != currentVersion) {
                                    val intent = Intent(this@Login, MaintenanceUpdateActivity::class.java)
                                    // This launch passes no message extra, unlike the maintenance
                                    // launch; the screenType value "appveriosn" is what tells the
                                    // two apart.
                                    intent.putExtra("screenType", "appveriosn")
                                    intent.putExtra("call", call)
                                    intent.putExtra("whatsapp", whatsapp)
                                    startActivity(intent)
                                    return
                                }

                                binding.lvCall.setOnClickListener {
                                    // Uri.fromParts puts the number in as the scheme-specific part
                                    // of a tel: URI, escaping any symbols instead of parsing them.
                                    val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", call, null))
                                    startActivity(intent)
                                }

                                binding.lvWhatsapp.setOnClickListener {
                                    val uri = Uri.parse("https://wa.me/91$whatsapp")

                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                    intent.setPackage("com.whatsapp") // Opens only in WhatsApp if installed

                                    try {
                                        startActivity(intent)
                                    } catch (e: ActivityNotFoundException) {
                                        Toast.makeText(this@Login, "WhatsApp is not installed", Toast.LENGTH_SHORT).show()
                                    }
                                }

                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // A malformed body only shows a toast; listeners already bound for earlier
                        // items stay in place.
                        Toast.makeText(this@Login, "Parsing error", Toast.LENGTH_SHORT).show()
                    }
                }
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError) {
                    Common.logApi("ERR", "${Common.baseUrl}api/support", response = "ERROR: ${error.message}")
                    error.printStackTrace()
                    Toast.makeText(this@Login, Common.parseErrorMessage(error, "Check your internet connection"), Toast.LENGTH_SHORT).show()
                }
            }
        ) {
            @Throws(AuthFailureError::class)
            override fun getParams(): HashMap<String, String> {
                return HashMap()
            }
        }
        // The first attempt waits 5000 ms; on the single retry the timeout grows by 5000 × 1.0 to
        // 10000 ms.
        request.setRetryPolicy(DefaultRetryPolicy(5000, 1, 1.0f))
        queue.add(request)
    }

    /**
     * Shows the progress dialog, posts the credentials and tokens as form fields, and routes the
     * outcome. Success stores the session, a non-"1" success shows the server message, and network
     * errors are sorted by status code.
     */
    fun loginApiCall() {

        progressDialog = ViewDialog(this)
        progressDialog.showDialog()

        val queue = Common.requestQueue(applicationContext)
        val postRequest: StringRequest =
            object : StringRequest(Request.Method.POST, Common.baseUrl + "api/auth/login",
                object : Response.Listener<String> {
                    override fun onResponse(response: String) {
                        // The dialog is hidden first, so every outcome of a response clears it.
                        progressDialog.hideDialog()
                        Common.logApi("POST", "${Common.baseUrl}api/auth/login", response = response)
                        cmn.printLog(response)
                        try {
                            val jsonObject = JSONObject(response)
                            val success = jsonObject.getString("success") == "1"
                            if (success) {
                                val data = jsonObject.optJSONObject("data")
                                val user = data?.optJSONObject("user")
                                // A missing data object or token gives "", which is still handed
                                // to saveToken.
                                val jwtToken = data?.optString("token") ?: ""
                                cmn.saveToken(jwtToken)
                                // Mobile and password are stored as typed in the fields. A null
                                // user or an absent field falls back to "" through optString or
                                // the elvis operator.
                                val editor = getSharedPreferences("dhanlaxme", Context.MODE_PRIVATE).edit()
                                editor.putString("mobile", binding.etMobile.text.toString())
                                editor.putString("password", binding.password.text.toString())
                                editor.putString("login", "true")
                                editor.putString("name", user?.optString("name") ?: "")
                                editor.putString("email", user?.optString("email") ?: "")
                                editor.putString("wallet", user?.optString("wallet") ?: "")
                                editor.putString("userid", user?.optString("id") ?: "")
                                editor.apply()

                                // When this screen was opened to resume a flow, it returns
                                // RESULT_OK and closes without starting MainActivity.
                                if (resumeAfterLogin) {
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                    return
                                }
                                val intent = Intent(this@Login, MainActivity::class.java)
                                startActivity(intent)
                                finish()
                            } else {
                                // ifEmpty turns a missing or empty msg into "Login failed".
                                val msg = jsonObject.optString("msg").ifEmpty { "Login failed" }
                                cmn.showToast(msg)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            progressDialog.hideDialog()
                        }
                    }
                },
                object : Response.ErrorListener {
                    override fun onErrorResponse(error: VolleyError) {
                        error.printStackTrace()
                        progressDialog.hideDialog()
                        val response = error.networkResponse
                        // With no network response, for example no connection, the status is 0 and
                        // serverMsg is null, so the connection toast in the last branch shows.
                        val statusCode = response?.statusCode ?: 0
                        // The error body is decoded as a String and read for "msg"; a body that
                        // isn't JSON gives null.
                        val serverMsg = response?.data?.let {
                            try {
                                JSONObject(String(it)).optString("msg")
                            } catch (_: JSONException) {
                                null
                            }
                        }
                        // A 403 always opens the deactivated dialog, using the server msg when it
                        // is non-empty and the default text otherwise. Any other status with a
                        // msg, such as a 401 carrying "Wrong password", shows that text as a
                        // toast.
                        if (statusCode == 403) {
                            val msg = serverMsg.takeIf { !it.isNullOrEmpty() }
                                ?: "Your account has been deactivated by admin. Please contact support."
                            showAccountDeactivatedDialog(msg)
                        } else if (!serverMsg.isNullOrEmpty()) {
                            cmn.showToast(serverMsg)
                        } else {
                            Toast.makeText(this@Login, "Check your internet connection", Toast.LENGTH_SHORT).show()
                        }
                    }
                }) {
                @Throws(AuthFailureError::class)
                override fun getParams(): HashMap<String, String> {
                    val params = HashMap<String, String>()

                    // Volley calls getParams while building the POST body, so these field values
                    // are read at send time, not when loginApiCall started.
                    params["phone_number"] = binding.etMobile.text.toString()
                    params["password"] = binding.password.text.toString()
                    params["token_id"] = "21313213123123123212132132131"
                    params["firebase_token"] = fireBaseToken

                    // The password is masked before logging
                    Common.logApi("POST", "${Common.baseUrl}api/auth/login", HashMap(params).apply { put("password", "***") })

                    // The map returned here still holds the real password; only the logged copy
                    // was masked.
                    return params
                }
            }
        postRequest.setRetryPolicy(
            DefaultRetryPolicy(
                0,
                1,
                1f
            )
        )
        queue.add(postRequest)
    }

    /**
     * Shows a non-cancelable deactivation dialog at once, then fetches the support numbers and
     * attaches call and WhatsApp actions to its two buttons.
     */
    fun showAccountDeactivatedDialog(message: String) {
        val dialog = AlertDialog.Builder(this)
            .setTitle("Account Deactivated")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("Call Support", null)
            .setNegativeButton("WhatsApp Support", null)
            .create()
        // Together with setCancelable(false), this stops both outside touches and the back key
        // from dismissing the dialog.
        dialog.setCanceledOnTouchOutside(false)
        // The dialog appears before the support numbers load. Until then its buttons have null
        // listeners, so a tap simply dismisses it.
        dialog.show()

        // Fetch support numbers from the backend for the dialog buttons
        val queue = Common.requestQueue(applicationContext)
        val request: StringRequest = object : StringRequest(
            Request.Method.GET,
            Common.baseUrl + "api/support",
            object : Response.Listener<String> {
                override fun onResponse(response: String) {
                    Common.logApi("GET", "${Common.baseUrl}api/support", response = response)
                    try {
                        val obj = JSONObject(response)
                        val resultArray = obj.optJSONArray("result")
                        // Only the first result item is used; a missing array or item returns
                        // early and leaves the buttons with their default dismiss behaviour.
                        val item = resultArray?.optJSONObject(0) ?: return
                        val callNumber = item.optString("call_support")
                        val whatsappNumber = item.optString("what_support")

                        // A listener set directly on the button view replaces the dialog's own
                        // click handling, so from now on a tap keeps the dialog open. getButton
                        // works here only because show() ran earlier.
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
                            if (callNumber.isNotEmpty()) {
                                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$callNumber")))
                            } else {
                                cmn.showToast("Support number not available")
                            }
                        }

                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setOnClickListener {
                            if (whatsappNumber.isNotEmpty()) {
                                val uri = Uri.parse("https://wa.me/${whatsappNumber.replace("+", "")}")
                                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                                    setPackage("com.whatsapp")
                                }
                                try {
                                    startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                    Toast.makeText(this@Login, "WhatsApp is not installed", Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                cmn.showToast("Support number not available")
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError) {
                    // Failures are only logged; the dialog keeps buttons that just dismiss it.
                    Common.logApi("ERR", "${Common.baseUrl}api/support", response = "ERROR: ${error.message}")
                }
            }
        ) {
            override fun getParams(): HashMap<String, String> = HashMap()
        }
        request.setRetryPolicy(DefaultRetryPolicy(5000, 1, 1.0f))
        queue.add(request)
    }

}
