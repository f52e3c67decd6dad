/*
 * Settings screen that opens the profile, password and sharing screens, saves a dark-mode switch,
 * and ends the session by logout or account deletion. The theme choice lives in the ThemePrefs
 * preferences and is applied through AppCompatDelegate each time onCreate runs. Logout first
 * fetches the Firebase messaging token and then posts it to the logout endpoint. Whatever the
 * server replies, finishLogout clears the "dhanlaxme" preferences, resets Common.token and returns
 * to Splash. Account deletion needs a confirmation dialog and clears the same local state only
 * when the server reports success.
 */
package mh.matka.screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.cardview.widget.CardView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.firebase.messaging.FirebaseMessaging
import mh.matka.Common
import mh.matka.R
import org.json.JSONObject

class Settiing2Activity : BaseActivity() {

    lateinit var cmn: Common
   lateinit var  cvProfileView: CardView
lateinit var swTheme: Switch
lateinit var changePassword: CardView
lateinit var cvShared: CardView
lateinit var cvLogout: CardView
    lateinit var cvDeleteAccount: CardView
    lateinit var imBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_settiing2)

        cmn = Common(this)
        cvProfileView=findViewById(R.id.cvProfile)
        swTheme=findViewById(R.id.themeChange)
        changePassword=findViewById(R.id.changePassword)
        cvShared=findViewById(R.id.cvShare)
        cvLogout=findViewById(R.id.navLogOut)
        cvDeleteAccount=findViewById(R.id.cvDeleteAccount)
        imBack=findViewById(R.id.backBt)
        imBack.setOnClickListener {
            finish()
        }
        cvProfileView.setOnClickListener {
            val i = Intent(applicationContext, Profile::class.java)
            startActivity(i)
        }
        changePassword.setOnClickListener {
            val i = Intent(applicationContext, ChangePasswordActivity::class.java)
            startActivity(i)
        }
        cvShared.setOnClickListener {
            startActivity(Intent(applicationContext, ShareEarnActivity::class.java))
        }
        cvLogout.setOnClickListener {
			logout()
        }
        // Deletion cannot be undone, so deleteAccount runs only from the dialog's positive button;
        // Cancel just dismisses the dialog.
        cvDeleteAccount.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("Delete Account")
                .setMessage("Are you sure you want to permanently delete your account? This action cannot be undone.")
                .setPositiveButton("Delete") { _, _ -> deleteAccount() }
                .setNegativeButton("Cancel", null)
                .show()
        }

        // Theme toggle
        val sharedPref = getSharedPreferences("ThemePrefs", Context.MODE_PRIVATE)
        val isDarkMode = sharedPref.getBoolean("isDarkMode", false)
        // Set before the listener is attached below, so restoring the saved state writes no
        // preference and does not recreate.
        swTheme.isChecked = isDarkMode
        // This runs on every onCreate, so the saved choice takes effect before the user touches
        // the switch.
        AppCompatDelegate.setDefaultNightMode(
            if (isDarkMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
        swTheme.setOnCheckedChangeListener { _, isChecked ->
            val editor = sharedPref.edit()
            editor.putBoolean("isDarkMode", isChecked)
            editor.apply()
            val newMode = if (isChecked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            // If the process-wide mode already matches, only the preference is written and there
            // is no needless recreation. For example, with a saved value of false the user turns
            // the switch on: the preference becomes true, NO differs from YES, the mode is set and
            // the activity recreates, reading true again above.
            if (newMode != AppCompatDelegate.getDefaultNightMode()) {
                AppCompatDelegate.setDefaultNightMode(newMode)
                recreate()
            }
        }
    }

    fun logout() {
		// Fetching the token is asynchronous, and a failed fetch still logs out by sending an
		// empty firebase_token instead of stopping.
		FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
			val fcmToken = if (task.isSuccessful) task.result else ""
			callLogoutApi(fcmToken)
		}
	}

	fun callLogoutApi(fcmToken: String) {
		val queue = Common.requestQueue(applicationContext)
		val url = Common.baseUrl + "api/auth/logout"

		// This is a form-encoded POST: getParams supplies the firebase_token field and getHeaders
		// supplies the shared auth headers.
		val request = object : StringRequest(
			Method.POST, url,
			Response.Listener { response ->
				Common.logApi("POST", Common.baseUrl + "api/auth/logout",
					response = response)
				// The success and error listeners both call finishLogout, so the local session
				// ends even when the request fails.
				finishLogout()
			},
			Response.ErrorListener { error ->
				error.printStackTrace()
				finishLogout()
			}
		) {
			override fun getParams(): MutableMap<String, String> = hashMapOf(
				"firebase_token" to fcmToken
			)
			override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
		}

		// Zero initial timeout, one retry and a backoff multiplier of 1.0.
		request.setRetryPolicy(
			DefaultRetryPolicy(
				0, 1,
				1.0f
			)
		)
		queue.add(request)
	}

	fun finishLogout() {
		val sp = getSharedPreferences("dhanlaxme", Context.MODE_PRIVATE)
		// This wipes every key in this preferences file, not only the session token, before the
		// in-memory token is reset.
		sp.edit().clear().apply()
		Common.token = ""
		val i = Intent(applicationContext, Splash::class.java)
		startActivity(i)
		finish()
	}

    fun deleteAccount() {
        val queue = Common.requestQueue(applicationContext)
        val url = Common.baseUrl + "api/auth/delete-account"
        // The request carries only the auth headers and no body parameters.
        val request = object : StringRequest(
            Method.POST, url,
            Response.Listener { response ->
                Common.logApi("POST", Common.baseUrl + "api/auth/delete-account", response = response)
                try {
                    val json = JSONObject(response)
                    // optString turns a missing field into an empty string and a numeric 1 into
                    // "1", so only a value that renders as "1" counts as success. Any other value
                    // shows the server's msg or the fallback text.
                    if (json.optString("success") == "1") {
                        Toast.makeText(this, "Account deleted successfully.", Toast.LENGTH_LONG).show()
                        // This is the same local teardown as finishLogout: clear the preferences,
                        // reset the token and return to Splash.
                        val sp = getSharedPreferences("dhanlaxme", Context.MODE_PRIVATE)
                        sp.edit().clear().apply()
                        Common.token = ""
                        val i = Intent(applicationContext, Splash::class.java)
                        startActivity(i)
                        finish()
                    } else {
                        Toast.makeText(this, json.optString("msg", "Failed to delete account."), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    // A body that is not valid JSON is only logged, and the user sees no message.
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                error.printStackTrace()
                // The toast text comes from Common.parseErrorMessage, with a fixed fallback.
                Toast.makeText(this, Common.parseErrorMessage(error, "Network error. Please try again."), Toast.LENGTH_SHORT).show()
                handleUnauthorized(error)
            }
        ) {
            override fun getHeaders(): MutableMap<String, String> = Common.authHeaders()
        }
        request.setRetryPolicy(
            DefaultRetryPolicy(0, 1, 1.0f)
        )
        queue.add(request)
    }
}
