/*
 * Shows the user's profile: on creation it fetches the profile with an authenticated GET and fills
 * the name, email and mobile fields from the response's data object. A loading dialog covers the
 * request and is hidden in both the success and error listeners. The update button only checks the
 * trimmed fields locally and shows a toast; it sends nothing.
 */
package mh.matka.screen

import android.os.Bundle
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import mh.matka.Common
import mh.matka.ViewDialog
import mh.matka.databinding.ActivityProfileBinding
import org.json.JSONException
import org.json.JSONObject

class Profile : BaseActivity() {
    lateinit var binding: ActivityProfileBinding
    lateinit var cmn: Common

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()
        cmn = Common(this)

        binding.backBt.setOnClickListener { finish() }

        binding.btUpdateProfile.setOnClickListener {
            val name = binding.etName.text.toString().trim()
            val email = binding.etEmail.text.toString().trim()
            val mobile = binding.tfMobileNo.text.toString().trim()

            // Checks run in order and only the first failure is shown, so empty name and email
            // gives just "Enter Name"; mobile is judged by length alone, so "12345" fails and any
            // ten characters pass.
            when {
                name.isEmpty() -> cmn.showToast("Enter Name")
                email.isEmpty() -> cmn.showToast("Enter E-Mail")
                mobile.length < 10 -> cmn.showToast("Enter Valid Mobile No")
                else -> cmn.showToast("Validated Successfully")
            }
        }

        getProfile()
    }

    fun getProfile() {
        val dialog = ViewDialog(this)
        dialog.showDialog()
        val url = Common.baseUrl + "api/profile"

        val request = object : StringRequest(
            Method.GET,
            url,
            Response.Listener { response: String ->
                Common.logApi("GET", Common.baseUrl + "api/profile", response = response)
                dialog.hideDialog()
                try {
                    val jsonObject = JSONObject(response)
                    // Success only when "success" reads as "1"; a missing key yields "" and takes
                    // the error branch.
                    val success = jsonObject.optString("success") == "1"

                    if (success) {
                        val data = jsonObject.optJSONObject("data")

                        binding.tfMobileNo.setText(data.optString("phone_number"))
                        binding.etName.setText(data.optString("name"))
                        binding.etEmail.setText(data.optString("email"))
                    } else {
                        val data = jsonObject.optJSONObject("data")
                        val msg = data?.optString("msg")
                        cmn.showToast(msg ?: "Unknown error")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    cmn.showToast("Unknown error")
                }
            },
            Response.ErrorListener { error: VolleyError ->
                error.printStackTrace()
                dialog.hideDialog()
                // Volley failures, such as HTTP error statuses, go to handleUnauthorized.
                handleUnauthorized(error)
            }
        ) {
            override fun getHeaders(): Map<String, String> = Common.authHeaders()
        }

        // Zero initial timeout, one retry, multiplier 1 so the timeout does not grow between
        // attempts.
        request.retryPolicy = DefaultRetryPolicy(0, 1, 1f)
        Common.requestQueue(this).add(request)
    }
}
