/*
 * Hosts the account sign-up screen: on creation it reads an optional mobile number from the
 * launching intent, wires the form, starts an asynchronous push-token fetch and requests support
 * settings. Those settings can divert the user to the maintenance/update screen, or else bind the
 * call and chat buttons. The sign-up button validates the fields and posts them. A successful
 * reply stores session fields in shared preferences and restarts the task at the main activity.
 * The push token is written by a callback and read only when request parameters are built, so a
 * quick submit may send it empty.
 */
package mh.matka.screen

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.widget.Toast
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.firebase.messaging.FirebaseMessaging
import mh.matka.Common
import mh.matka.R
import mh.matka.ViewDialog
import mh.matka.databinding.ActivityRegisterBinding
import org.json.JSONException
import org.json.JSONObject

class Register : BaseActivity() {
    override val handlesSessionExpiry get() = false

    val binding by lazy {
        ActivityRegisterBinding.inflate(layoutInflater)
    }
    /**
     * Assigned in onCreate before initViews runs, so every click handler can use it.
     */
    lateinit var cmn: Common

    var isPasswordVisible = false
    var isPasswordVisibleMpin = false
    var fireBaseToken: String? = null

    /**
     * Assigned only when the intent carries a "mobile" extra; initViews reads it under the same
     * guard, so it is never read unassigned.
     */
    lateinit var mobile: String

    /**
     * Kept as a field so the request callbacks can hide the dialog that signUpApiCall showed.
     */
    var progressDialog: ViewDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        supportActionBar?.hide()
        if (intent != null && intent.getStringExtra("mobile") != null) {
            mobile = intent.getStringExtra("mobile")!!
        }
        cmn = Common(this@Register)
        initViews()
        // Runs in the background; its result lands in fireBaseToken whenever the task completes.
        getFirebaseToken()
        getSupportSetting()
    }

    private fun getSupportSetting() {
        // Instantiate the RequestQueue
        val queue = Common.requestQueue(applicationContext)
        val url: String = Common.baseUrl + "api/support"

        // Request a string response from the provided URL.
        val stringRequest = object : StringRequest(
            Method.GET, url,
            Response.Listener { response ->
                try {
                    val jsonResponse = JSONObject(response)
                    // A missing "result" array yields length 0, so the loop is skipped and neither
                    // button gets a listener.
                    val resultArray = jsonResponse.optJSONArray("result")
                    val resultLength = resultArray?.length() ?: 0
                    // Each item rebinds the same two buttons, so the last item processed decides
                    // their targets.
                    for (i in 0 until resultLength) {
                        val resultItem = resultArray.getJSONObject(i)

                        var app_link = resultItem.optString("app_link")
                        var mant_status= resultItem.optString("mant_status")
                        var mant_message= resultItem.optString("mant_message")
                        var app_version= resultItem.optString("app_version")
                        var call= resultItem.optString("call_support")
                        var whatsapp= resultItem.optString("what_support")

                        Log.e("TAG", "getSupportSetting: "+app_link)
                        // The status is compared as a string, so only exactly "1" triggers
                        // maintenance; "true" or 1.0 would not.
                        if (mant_status == "1") {
                            var intent=Intent(this,MaintenanceUpdateActivity::class.java)
                            intent.putExtra("screenType","mant_status")
                            intent.putExtra("message",mant_message)
                            intent.putExtra("call",call)
                            intent.putExtra("whatsapp",whatsapp)
                            startActivity(intent)
                            // Leaves the whole listener, not just this iteration, so later items
                            // are skipped and the buttons stay unbound.
                            return@Listener
                        }
                        var versionName = getAppVersionInfo(this).versionName
                        // Plain string inequality, not a version ordering: server "1.2" against
                        // installed "1.3" still opens the update screen, and so does an empty
                        // app_version.
                        if (app_version != versionName ){
                            var intent=Intent(this,MaintenanceUpdateActivity::class.java)
                            intent.putExtra("screenType","appveriosn")
                            intent.putExtra("call",call)
                            intent.putExtra("whatsapp",whatsapp)
                            startActivity(intent)
                            return@Listener
                        }
                        binding.lvCall.setOnClickListener {
                            startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", call, null)))
                        }
                        binding.lvWhatsapp.setOnClickListener {
                            // The number gets a fixed 91 prefix, so the server value is expected
                            // without a country code, e.g. "9876543210" becomes
                            // wa.me/919876543210.
                            val url = "https://wa.me/91$whatsapp"
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            // Pinning the package makes startActivity throw when that app is
                            // absent instead of falling back to a browser, which the catch below
                            // turns into a toast.
                            intent.setPackage("com.whatsapp")
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show()
                            }

                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                    Toast.makeText(this, "Parsing error", Toast.LENGTH_SHORT).show()
                }
            },
            Response.ErrorListener { error ->
                error.printStackTrace()
                Toast.makeText(this, Common.parseErrorMessage(error, "Check your internet connection"), Toast.LENGTH_SHORT).show()
            }
        ) {
            override fun getParams(): MutableMap<String?, String?> {
                return HashMap()
            }
        }.apply { retryPolicy = DefaultRetryPolicy(5000, 1, 1f) }

        // Add the request to the RequestQueue.
        queue.add(stringRequest)
    }

    private fun getFirebaseToken() {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Stays null until this succeeds; on failure it remains null and the sign-up
                    // parameters send empty strings.
                    fireBaseToken = task.result

                    Log.d("FCM", "Token received")

                } else {
                    Log.w("FCM", "Fetching token failed", task.exception)
                }
            }
    }

    private fun initViews(){
        val spannableString = SpannableString("Sign in")
        val underlineSpan = UnderlineSpan()
        // The span covers the whole text, from 0 to its length.
        spannableString.setSpan(underlineSpan, 0, spannableString.length, 0)
        binding.signIn.setText(spannableString)

        binding.signIn.setOnClickListener {
            val intent = Intent(this, Login::class.java)
            startActivity(intent)
        }

        // Mirrors the guard in onCreate, which is what keeps the read of the lateinit mobile
        // valid.
        if (intent != null && intent.getStringExtra("mobile") != null) {
            binding.etMobile.setText(mobile)
        }
        binding.iconPasswordToggle.setOnClickListener {
            isPasswordVisible = !isPasswordVisible

            // Toggle the visibility of the password
            if (isPasswordVisible) {
                binding.password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                binding.iconPasswordToggle.setImageResource(R.drawable.ic_eye)
            } else {
                binding.password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                binding.iconPasswordToggle.setImageResource(R.drawable.ic_eye_off)
            }

            // Move the cursor to the end of the text
            binding.password.setSelection(binding.password.text?.length ?: 0)
        }
        binding.iconMPinToggle.setOnClickListener {
            isPasswordVisibleMpin = !isPasswordVisibleMpin

            // Toggle the visibility of the MPIN
            if (isPasswordVisibleMpin) {
                binding.MPin.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                binding.iconMPinToggle.setImageResource(R.drawable.ic_eye)
            } else {
                binding.MPin.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                binding.iconMPinToggle.setImageResource(R.drawable.ic_eye_off)
            }

            // Move the cursor to the end of the text
            binding.MPin.setSelection(binding.MPin.text?.length ?: 0)
        }
        binding.signUpBt.setOnClickListener {
            if(binding.etName.text.isNullOrEmpty()){
                cmn.showToast("Enter Name")
            }
            else if(binding.etMobile.text.isNullOrEmpty() || binding.etMobile.text!!.length < 10){
                cmn.showToast("Enter Valid Mobile Number")
            }
            else if(binding.password.text.isNullOrEmpty()){
                cmn.showToast("Enter Password")
            }
            else if(binding.password.text!!.length < 6 ){
                cmn.showToast("Enter Valid Password (6 Char)")
            }
            else{
                signUpApiCall()
            }
        }
    }

    /**
     * Shows a progress dialog, then posts the form; both callbacks hide the dialog before acting
     * on the result.
     */
    fun signUpApiCall(){
        val progressDialog = ViewDialog(this)
        progressDialog.showDialog()
        this.progressDialog = progressDialog

        // Instantiate the RequestQueue
        val queue = Common.requestQueue(applicationContext)
        val url: String = Common.baseUrl + "api/auth/signup"

        // Request a string response from the provided URL.
        val stringRequest = object : StringRequest(
            Method.POST, url,
            Response.Listener { response ->
                this@Register.progressDialog?.hideDialog()
                Common.logApi("POST", Common.baseUrl + "api/auth/signup", response = response)
                cmn.printLog(response)

                try {
                    val jsonResponse = JSONObject(response)
                    val success = jsonResponse.optString("success")

                    // The success flag is read as a string, so a JSON number 1 also matches after
                    // optString converts it.
                    if (success.equals("1", ignoreCase = true)) {
                        val data = jsonResponse.optJSONObject("data")

                        // Token fetch
                        val token = data?.optString("token") ?: ""
                        // The token goes both to Common and, below, to shared preferences under
                        // "token".
                        cmn.saveToken(token)

                        // Preferences
                        val editor = getSharedPreferences("dhanlaxme", MODE_PRIVATE).edit()
                        editor.putString("login", "true")
                        editor.putString("token", token)
                        editor.putString("mobile", binding.etMobile.text.toString())
                        editor.putString("name", data?.optString("name") ?: "")
                        editor.putString("email", data?.optString("email") ?: "")
                        editor.putString("wallet", data?.optString("wallet") ?: "0")

                        // Optional fields
                        val userId = data?.optString("user_id")?.ifEmpty { null } ?: data?.optString("id") ?: ""
                        // The "1" default applies only when data is absent; a data object lacking
                        // "status" yields "" because optString returns an empty string.
                        val status = data?.optString("status") ?: "1"
                        val mpin = data?.optString("m_pin") ?: ""

                        editor.putString("userid", userId)
                        editor.putString("status", status)
                        editor.putString("m_pin", mpin)
                        // apply writes asynchronously, so the values may not be on disk yet when
                        // the next activity starts.
                        editor.apply()

                        val msg = jsonResponse.optString("msg").ifEmpty { "Registered successfully!" }
                        cmn.showToast(msg)

                        val intent = Intent(this, MainActivity::class.java)
                        // Clearing the task removes this screen from the back stack, so Back from
                        // the main activity does not return to registration.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                    } else {
                        // Looks first for a top-level "msg", then for one inside "data", and only
                        // then uses the generic text.
                        var msg = jsonResponse.optString("msg")
                        if (msg.isEmpty()) {
                            val data = jsonResponse.optJSONObject("data")
                            msg = data?.optString("msg")?.ifEmpty { null } ?: "Something went wrong."
                        }
                        cmn.showToast(msg)
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                    this@Register.progressDialog?.hideDialog()
                }
            },
            Response.ErrorListener { error ->
                this@Register.progressDialog?.hideDialog()

                // The raw error body is decoded as UTF-8; it is null when there was no response at
                // all, which selects the connection message below.
                val errorBody = error.networkResponse?.data?.toString(Charsets.UTF_8)
                Common.logApi("ERR", Common.baseUrl + "api/auth/signup", response = "ERROR: ${errorBody ?: error.message}")
                if (errorBody != null) {
                    try {
                        val errorJson = JSONObject(errorBody)
                        var msg = errorJson.optString("msg")
                        // A JSON body without "msg" still gets a generic message; a body that is
                        // not JSON shows "Server error".
                        if (msg.isEmpty()) msg = "Something went wrong."
                        cmn.showToast(msg)
                    } catch (e: JSONException) {
                        cmn.showToast("Server error")
                    }
                } else {
                    cmn.showToast("Check your internet connection")
                }
            }
        ) {
            // Volley calls this when it builds the body, so the field values and the token are
            // read at send time, not when the button was pressed.
            override fun getParams(): Map<String, String> {
            val params = mapOf(
                "user_name" to binding.etName.text.toString(),
                "user_email" to "",
                "user_phone" to binding.etMobile.text.toString(),
                "user_password" to binding.password.text.toString(),
                "user_mpin" to binding.MPin.text.toString(),
                "firebase_token" to (fireBaseToken ?: ""),
                "token_id" to (fireBaseToken ?: "")
            )
            // Only the copy that is logged is masked; the returned map keeps the real password and
            // MPIN.
            Common.logApi("POST", Common.baseUrl + "api/auth/signup", params.mapValues { (key, value) ->
                if (key == "user_password" || key == "user_mpin") "****" else value
            })
            return params
            }
        }.apply { retryPolicy = DefaultRetryPolicy(0, 1, 1f) }

        // Add the request to the RequestQueue.
        queue.add(stringRequest)
    }
}
