/*
 * Lets a signed-in user change their password. The submit button checks the three fields on the
 * device, and only when they pass does changePassword post the old and new password to the
 * change-password endpoint with the auth headers. A blocking ViewDialog covers the request and is
 * hidden in both the success and the error callback. The response's success flag chooses between
 * showing the server message and saving the new password in preferences, or showing the server's
 * failure text. Network errors are shown as a toast and then passed to BaseActivity's
 * handleUnauthorized.
 */
package mh.matka.screen

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import mh.matka.Common
import mh.matka.R
import mh.matka.ViewDialog
import org.json.JSONException
import org.json.JSONObject

class ChangePasswordActivity : BaseActivity() {
    lateinit var cmn: Common
    lateinit var etOldPassword: EditText
    lateinit var etNewPassword: EditText
    lateinit var etConfirmPassword: EditText
    lateinit var btSubmit: TextView
    lateinit var btBack: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        supportActionBar?.hide()
        cmn = Common(this)

        etOldPassword = findViewById(R.id.oldPassword)
        btBack = findViewById(R.id.backBt)
        btBack.setOnClickListener { finish() }
        etNewPassword = findViewById(R.id.newPassword)
        etConfirmPassword = findViewById(R.id.confrimPassword)
        btSubmit = findViewById(R.id.btUpdateProfile)
        btSubmit.setOnClickListener {
            // The checks run in a fixed order: old password, then new password, then the match.
            // Only the first failing rule is reported, so an empty old password with a mismatched
            // confirmation shows only "Old password is empty". The match test is exact string
            // equality with no trimming.
            if(etOldPassword.text.toString().length > 0){
                if(etNewPassword.text.toString().length > 0){
                    if(etConfirmPassword.text.toString() == etNewPassword.text.toString()){
                        changePassword()
                    } else {
                        cmn.showToast("New password and confirm password not match")
                    }
                } else {
                    cmn.showToast("New password is empty")
                }
            } else {
                cmn.showToast("Old password is empty")
            }
        }
    }

    /**
     * Sends the request on the shared Volley queue from Common and returns at once; the result is
     * handled only in the listeners below, which run after the reply arrives.
     */
    fun changePassword(){
        val dialog = ViewDialog(this)
        dialog.showDialog()

        val queue = Common.requestQueue(applicationContext)
        val url = Common.baseUrl + "api/auth/change-password"

        val stringReq: StringRequest =
            object : StringRequest(
                Method.POST, url,
                Response.Listener { response ->
                    Common.logApi("POST", Common.baseUrl + "api/auth/change-password", response = response)
                    dialog.hideDialog()
                    try {
                        val jsonobj = JSONObject(response)
                        // getString throws JSONException when "success" is missing, which leads to
                        // the catch and a "Failed" toast. A numeric 1 reads back as "1", so the
                        // flag passes whether it is sent as a number or a string.
                        val status = jsonobj.getString("success")
                        if(status == "1"){
                            val msg = jsonobj.optString("msg")
                            cmn.showToast(msg)
                            cmn.preference.edit().putString("password", etNewPassword.text.toString()).apply()
                        } else {
                            // The failure text is read from the nested data.msg; "Failed" is used
                            // only when there is no data object.
                            cmn.showToast(jsonobj.optJSONObject("data")?.optString("msg") ?: "Failed")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        cmn.showToast("Failed")
                    }
                },
                Response.ErrorListener { error ->
                    dialog.hideDialog()
                    // The toast comes first, then the error goes to handleUnauthorized, so the
                    // message shows even if that call moves the user elsewhere.
                    Toast.makeText(this@ChangePasswordActivity, Common.parseErrorMessage(error, "Network error"), Toast.LENGTH_SHORT).show()
                    handleUnauthorized(error)
                }
            ){
                @Throws(AuthFailureError::class)
                override fun getParams(): Map<String, String> {
                    // Volley sends this map as the form-encoded body of the POST.
                    return mapOf(
                        "old_password" to etOldPassword.text.toString(),
                        "new_password" to etNewPassword.text.toString()
                    )
                }
                override fun getHeaders(): Map<String, String> = Common.authHeaders()
            }
        // Retries use Volley's default retry count and backoff multiplier.
        stringReq.retryPolicy = DefaultRetryPolicy(
            0,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        queue.add(stringReq)
    }
}
