/*
 * Entry screen that takes a 10-digit mobile number and sends the user to Login or Register based
 * on the server's reply. On creation it wires the verify button, requests the notification
 * permission on Android 13 and above, and fetches support settings. Those settings can divert to a
 * maintenance or update screen, or else enable the call and WhatsApp contact buttons. Both network
 * calls go through the shared Volley queue from Common and reply on callbacks, so every navigation
 * decision happens after onCreate has returned.
 */
package mh.matka.screen

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import mh.matka.Common
import mh.matka.ViewDialog
import mh.matka.databinding.ActivityPhoneVerifyBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PhoneVerifyActivity : BaseActivity() {
    /**
     * Overrides the base-class flag to false, since this screen comes before any login.
     */
    override val handlesSessionExpiry = false
    lateinit var binding: ActivityPhoneVerifyBinding
    /**
     * A new dialog is created on each verifyMobile call and hidden at the start of both callbacks.
     * It is nullable so the callbacks can use safe calls.
     */
    var progressDialog: ViewDialog? = null
    lateinit var common: Common

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        binding = ActivityPhoneVerifyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        common = Common(this)

        setupListeners()
        // If the permission is already granted, or the device is below Android 13, nothing is
        // shown.
        askNotificationPermission()
        getSupportSetting()
    }

    private fun getSupportSetting() {
        val queue = Common.requestQueue(applicationContext)

        val support = Common.baseUrl + "api/support"

        val stringRequest = object : StringRequest(
            Method.GET, support,
            { response ->
                Common.logApi("GET", Common.baseUrl + "api/support", null, null, response)
                try {
                    val jsonObject = JSONObject(response)
                    // A missing result array becomes an empty one, so the loop does nothing and
                    // the contact buttons get no listeners.
                    val resultArray = jsonObject.optJSONArray("result") ?: JSONArray()

                    // Entries are checked in order. The first entry in maintenance, or with a
                    // different version, opens MaintenanceUpdateActivity and ends the loop.
                    // Otherwise each entry rebinds the buttons, so the last entry's numbers win.
                    for (i in 0 until resultArray.length()) {
                        // getJSONObject throws JSONException for an entry that is not an object,
                        // which ends the loop and shows the parsing toast.
                        val item = resultArray.getJSONObject(i)

                        val app_link = item.optString("app_link")
                        val mant_status = item.optString("mant_status")
                        val mant_message = item.optString("mant_message")
                        val app_version = item.optString("app_version")
                        val call = item.optString("call_support")
                        val whatsapp = item.optString("what_support")

                        Log.e("TAG", "getSupportSetting: " + app_link)

                        // Maintenance comes before the version check: status "1" diverts whatever
                        // app_version says.
                        if (mant_status == "1") {
                            val intent =
                                Intent(this@PhoneVerifyActivity, MaintenanceUpdateActivity::class.java)
                            intent.putExtra("screenType", "mant_status")
                            intent.putExtra("message", mant_message)
                            intent.putExtra("call", call)
                            intent.putExtra("whatsapp", whatsapp)

                            // This activity is not finished and stays beneath the maintenance
                            // screen.
                            startActivity(intent)

                            break
                        } else {
                            val currentVersion = getAppVersionInfo(this@PhoneVerifyActivity).versionName

                            // Exact string comparison: any difference, such as "1.2" against
                            // "1.2.0", older or newer, sends the user to the update screen.
                            if (app_version != currentVersion) {
                                val intent =
                                    Intent(this@PhoneVerifyActivity, MaintenanceUpdateActivity::class.java)
                                intent.putExtra("screenType", "appveriosn")
                                intent.putExtra("call", call)
                                intent.putExtra("whatsapp", whatsapp)

                                startActivity(intent)
                                break
                                
                            }else{
                                // Listeners are attached only when neither diversion fires, so the
                                // contact buttons do nothing until this response arrives.
                                binding.lvCall.setOnClickListener {
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // needs no call permission.
                                    val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", call, null))
                                    startActivity(intent)
                                }

                                binding.lvWhatsapp.setOnClickListener {
                                    val url = "https://wa.me/91$whatsapp"

                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                    // Pinning the package makes startActivity throw
                                    // ActivityNotFoundException when WhatsApp is absent. The catch
                                    // below turns that into a toast rather than falling back to a
                                    // browser.
                                    intent.setPackage("com.whatsapp")

                                    try {
                                        startActivity(intent)
                                    } catch (e: ActivityNotFoundException) {
                                        Toast.makeText(
                                            this@PhoneVerifyActivity,
                                            "WhatsApp is not installed",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }

                        }

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Toast.makeText(this@PhoneVerifyActivity, "Parsing error", Toast.LENGTH_SHORT).show()
                }
            },
            { error ->
                Common.logApi("ERR", Common.baseUrl + "api/support", null, null, "ERROR: ${error.message}")
                error.printStackTrace()
                Toast.makeText(this@PhoneVerifyActivity, Common.parseErrorMessage(error, "Check your internet connection"), Toast.LENGTH_SHORT).show()
            }) {
            // Volley does not send params on a GET, so this empty map has no effect on the
            // request.
            override fun getParams(): Map<String, String> {
                return HashMap()
            }
        }

        // 5-second initial timeout, Volley's default retry count, and a backoff multiplier of 1.0,
        // so every retry keeps the same timeout.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            5000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            1.0f
        )

        queue.add(stringRequest)

    }

    fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 1001 is only a request code. This activity does not override
            // onRequestPermissionsResult, so it takes no action on the result.
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                // Request the permission
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1001)
            }
        }
    }

    private fun setupListeners() {
        binding.verifyBtn.setOnClickListener {
            val mobile = binding.etMobile.text.toString().trim()
            // Only the trimmed length is checked in code. A 10-character value is sent as it is; 9
            // or 11 characters show the toast.
            if (mobile.length != 10) {
                common.showToast("Enter a valid 10-digit mobile number")
            } else {
                verifyMobile(mobile)
            }
        }
    }

    fun verifyMobile(mobile: String) {
        // Logs the request with its parameters before sending. The response log below passes null
        // params.
        Common.logApi("POST", Common.baseUrl + "api/auth/forgot-password", mapOf("phone_number" to mobile), null, null)
        progressDialog = ViewDialog(this)
        progressDialog?.showDialog()
        val queue = Common.requestQueue(this)
        val url = Common.baseUrl + "api/auth/forgot-password"

        // The endpoint works as a lookup. Success "1" means the number exists and leads to Login;
        // any other parseable body in a successful reply leads to Register.
        val stringRequest = object : StringRequest(Method.POST, url,
            Response.Listener { response ->
                progressDialog?.hideDialog()

                Common.logApi("POST", Common.baseUrl + "api/auth/forgot-password", null, null, response)
                common.printLog(response)
                try {
                    val json = JSONObject(response)
                    val success = json.optString("success")
                    if (success.equals("1", ignoreCase = true)) {
                        // Number is registered, go to login
                        val intent = Intent(this@PhoneVerifyActivity, Login::class.java)
                        // Reads the field again when the response arrives instead of using the
                        // mobile parameter.
                        intent.putExtra("mobile", binding.etMobile.text.toString().trim())
                        startActivity(intent)
                    } else {
                        val intent = Intent(this@PhoneVerifyActivity, Register::class.java)
                        intent.putExtra("mobile", binding.etMobile.text.toString().trim())
                        startActivity(intent)
                    }
                } catch (e: JSONException) {
                    // An unparseable body is only logged. The dialog was already hidden above, so
                    // this second hide repeats it, and no navigation happens.
                    e.printStackTrace()
                    progressDialog?.hideDialog()
                }
            },
            Response.ErrorListener { error: VolleyError ->
                progressDialog?.hideDialog()
                // Error bodies are decoded as UTF-8. A null networkResponse means no HTTP reply
                // arrived, such as a timeout or no connection, and leads to the connectivity toast
                // below.
                val errorStr = error.networkResponse?.data?.let { String(it, Charsets.UTF_8) }
                Common.logApi("ERR", Common.baseUrl + "api/auth/forgot-password", null, null, "ERROR: ${errorStr ?: error.message}")
                if (errorStr != null) {
                    try {
                        val json = JSONObject(errorStr)
                        val successCode = json.optString("success")
                        val message = json.optString("msg")
                        // An error reply whose body has success "0" counts as an unregistered
                        // number. It also leads to Register, after a toast showing the server's
                        // msg or a default text.
                        if (successCode == "0") {
                            common.showToast(message.ifEmpty { "Phone number not registered" })
                            //Navigate to register
                            val intent = Intent(this@PhoneVerifyActivity, Register::class.java)
                            intent.putExtra("mobile", binding.etMobile.text.toString().trim())
                            startActivity(intent)
                        } else {
                            common.showToast(message.ifEmpty { "Something went wrong" })
                        }
                    } catch (e: JSONException) {
                        common.showToast("Server error")
                    }
                } else {
                    common.showToast("Check your internet connection")
                }
            }) {
            // Volley form-encodes this map into the POST body as the phone_number field.
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["phone_number"] = mobile
                return params
            }
        }
        // 10-second timeout with zero retries, so a slow server gives one timeout error and the
        // request is never sent twice.
        stringRequest.retryPolicy = DefaultRetryPolicy(10000, 0, 1f)
        queue.add(stringRequest)
    }
}
