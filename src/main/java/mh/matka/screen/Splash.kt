/*
 * Picks the server base URL from Firebase Remote Config, then routes the user from the launch
 * screen. Once the fetch completes, successful or not, navigation is posted 500 ms later on the
 * main thread. The saved session is read from shared preferences. A logged-in user whose token has
 * not expired goes straight to MainActivity. Everyone else, including users whose expired session
 * was just cleared, goes to phone verification if notifications are enabled, or to the
 * notification permission screen if not. Every route finishes this activity, so Back does not
 * return to the splash.
 */
package mh.matka.screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import mh.matka.Common
import mh.matka.R

class Splash : BaseActivity() {

    /**
     * Bound to the main looper so the delayed navigation runs on the UI thread, where starting
     * activities is expected.
     */
    val handler = Handler(Looper.getMainLooper())
    override val handlesSessionExpiry: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar!!.hide()
        setContentView(R.layout.activity_splash)
        fetchRemoteConfigAndStart()
    }

    fun fetchRemoteConfigAndStart() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        // A minimum fetch interval of 0 lets every launch ask the server instead of reusing a
        // cached config.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)

        // Default fallback value
        val defaults = mapOf("base_url" to Common.baseUrl)
        // With this default in place, getString falls back to the current Common.baseUrl when the
        // server has no base_url key.
        remoteConfig.setDefaultsAsync(defaults)

        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val url = remoteConfig.getString("base_url")
                Log.e("TAG", "fetchRemoteConfigAndStart: +$url" )
                // An empty value leaves the existing base URL untouched rather than blanking every
                // API path.
                if (url.isNotEmpty()) Common.baseUrl = url
                Common.logApi("INFO", "RemoteConfig", response = "base_url = " + Common.baseUrl)
            }
            // Posted outside the success check, so a failed or offline fetch still moves on using
            // the default URL.
            handler.postDelayed({ navigateFromSplash() }, 500)
        }
    }

    fun navigateFromSplash() {
        val sharedPreferences = getSharedPreferences("dhanlaxme", Context.MODE_PRIVATE)

        // Read saved session
        Common.token = sharedPreferences.getString("token", "") ?: ""
        // The flag is stored as the text "true"; a missing key or any other value counts as logged
        // out.
        val isLoggedIn = sharedPreferences.getString("login", "") == "true"

        if (isLoggedIn && !Common.isTokenExpired()) {
            // Token is valid -> go straight into the main app
            Common.logApi("INFO", "Splash", response = "Token valid → MainActivity")
            val i = Intent(applicationContext, MainActivity::class.java)
            i.putExtra("m_pin", "pin")
            startActivity(i)
            finish()
            return
        }

        // Logged in but token expired -> clear the saved session
        if (isLoggedIn && Common.isTokenExpired()) {
            Common.logApi("INFO", "Splash", response = "Token EXPIRED → clearing session → Login")
            sharedPreferences.edit()
                .remove("token")
                .remove("login")
                .apply()
            Common.token = ""
        }

        // If notifications are enabled, skip the permission screen
        checkNotificationPermissionAndNavigate()
    }

    /**
     * Either branch starts its screen and finishes the splash.
     */
    fun checkNotificationPermissionAndNavigate() {
        if (isNotificationAllowed()) {
            // Already enabled
            navigateToPhoneVerify()
        } else {
            navigateToNotificationPermission()
        }
    }

    fun isNotificationAllowed(): Boolean {
        return NotificationManagerCompat.from(this).areNotificationsEnabled()
    }

    fun navigateToPhoneVerify() {
        val i = Intent(applicationContext, PhoneVerifyActivity::class.java)
        startActivity(i)
        finish()
    }

    fun navigateToNotificationPermission() {
        val i = Intent(applicationContext, NotificationPermissionActivity::class.java)
        startActivity(i)
        finish()
    }
}
