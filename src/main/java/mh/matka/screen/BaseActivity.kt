/*
 * Gives every screen a shared base that applies the saved language before the activity's context
 * is attached, and lays out content edge to edge with padding from system-bar and keyboard insets
 * each time a content view is set. It also recovers from HTTP 401 responses. Subclasses pass
 * Volley errors to handleUnauthorized, which retries login once with stored credentials, then
 * either recreates the screen or opens Login through an activity-result launcher. A companion flag
 * shared by all instances lets only one recovery run at a time, and every exit path clears it. It
 * also reads the app's version name and code.
 */
package mh.matka.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest

import mh.matka.Common
import mh.matka.R
import mh.matka.utils.LocaleHelper

import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses must call handleUnauthorized from their own error listeners; nothing here watches
 * requests on its own.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Override to return false for activities that must NOT trigger a session-expired
     * redirect.
     * All protected screens leave this [true].
     */
    protected open val handlesSessionExpiry: Boolean = true

    /**
     * Registered as a field initializer so it exists before the activity is started, which the
     * activity-result API requires. It clears the shared in-flight flag whatever the result, so
     * later 401s can start a new recovery.
     */
    private val loginForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        sessionExpiredInFlight = false
        // The result can arrive after this screen has started finishing, so the screen is neither
        // recreated nor finished twice.
        if (isFinishing || isDestroyed) return@registerForActivityResult
        
        if (result.resultCode == Activity.RESULT_OK) {
            // Re-authentication successful. 
            // Recreating the activity ensures fresh token and fresh data.
            recreate()
        } else {
            // User cancelled login or back-stack was popped. 
            // Close this screen to avoid staying on an auth-restricted screen.
            finish()
        }
    }

    /**
     * Only this overload also applies the stored night mode, and it does so after the edge-to-edge
     * pass has already read the current default mode for bar icon colours.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        applyEdgeToEdgeWithStatusBarColor()
        applyThemeFromPreferences()
    }

    private fun applyThemeFromPreferences() {
        val prefManager = getSharedPreferences("ThemePrefs", MODE_PRIVATE)
        val isDarkMode = prefManager.getBoolean("isDarkMode", false)
        val mode =
            if (isDarkMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        // The default night mode is process-wide, so this affects every AppCompat activity, not
        // just this one.
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    override fun attachBaseContext(newBase: Context) {
        // Load saved language from SharedPreferences (defaulting to English)
        val sharedPreferences = newBase.getSharedPreferences("settings", Context.MODE_PRIVATE)
        // The null check covers a missing key or a stored null, so the locale always falls back to
        // "en".
        val savedLanguage = sharedPreferences?.getString("language", "en") ?: "en"

        // Set the locale configuration using the LocaleHelper with the saved language
        val context = LocaleHelper.setLocale(newBase, savedLanguage)
        super.attachBaseContext(context)
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        // Apply edge-to-edge with status bar color after setting content view
        applyEdgeToEdgeWithStatusBarColor()
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        super.setContentView(view, params)
        // Apply edge-to-edge with status bar color after setting content view
        applyEdgeToEdgeWithStatusBarColor()
    }

    companion object {
        /** True while a session-expiry re-login is in progress. */
        @Volatile private var sessionExpiredInFlight = false
    }

    private fun applyEdgeToEdgeWithStatusBarColor() {
        // Lets content draw under the status and navigation bars; the insets listener below adds
        // the padding back.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        // Apply window insets to handle system bars properly
        val rootView = (window.decorView as ViewGroup).getChildAt(0)
        rootView?.let { root ->
            // Set the root view background drawable
            root.background = ContextCompat.getDrawable(this, R.color.colorAccent)
            // Sets padding on the first child of the decor view, not on the decor itself, so the
            // content's own background fills the area behind the bars.
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                
                // Use the maximum of system bars or IME insets to handle navigation bar and keyboard
                val bottomPadding = maxOf(systemBars.bottom, imeInsets.bottom)
                
                view.updatePadding(
                    top = systemBars.top,
                    left = systemBars.left,
                    right = systemBars.right,
                    bottom = bottomPadding,
                )
                // Consuming the insets stops child views from padding themselves a second time.
                WindowInsetsCompat.CONSUMED
            }
        }

        // Set status bar appearance based on theme
        val isDarkTheme =
            AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = !isDarkTheme
            isAppearanceLightNavigationBars = !isDarkTheme
        }
    }

    // ── Session expired handling ───────────────────────────────────────────────

    /**
     * Call this from every [Response.ErrorListener] on a protected screen.
     * When a 401 is received:
     * 1. Silently call /login with the stored credentials.
     * 2. On success  → recreate current activity immediately (no dialog).
     * 3. On failure  → redirect user to Login screen.
     */
    protected fun handleUnauthorized(error: VolleyError) {
        // Errors without a network response, such as timeouts, map to 0 and never start a
        // recovery.
        val statusCode = error.networkResponse?.statusCode ?: 0
        if (statusCode == 401 && handlesSessionExpiry) {
            // Several requests on one screen can fail with 401 together; because the flag lives in
            // the companion, only the first one across all screens starts a re-login.
            if (sessionExpiredInFlight) return
            sessionExpiredInFlight = true
            Common.logApi("ERR", "AUTH", additionalInfo = "401 Unauthorized — session expired → silent re-login")
            attemptSilentRelogin()
        }
    }


    private fun attemptSilentRelogin() {
        val prefs = getSharedPreferences("dhanlaxme", MODE_PRIVATE)
        val mobile = prefs.getString("mobile", "") ?: ""
        val password = prefs.getString("password", "") ?: ""

        // With no stored credentials the flag stays set until the Login result callback clears it.
        if (mobile.isEmpty() || password.isEmpty()) {
            redirectToLogin()
            return
        }

        val queue = Common.requestQueue(applicationContext)
        val url = "${Common.getBaseUrl()}api/auth/login"
        
        val stringRequest: StringRequest = object : StringRequest(
            Request.Method.POST,
            url,
            Response.Listener { response ->
                Common.logApi("POST", Common.getBaseUrl() + "api/auth/login", additionalInfo = "SILENT RELOGIN")
                sessionExpiredInFlight = false
                try {
                    val obj = JSONObject(response)
                    // success is compared as text, and a missing key throws JSONException, which
                    // falls to the catch branch and redirects.
                    if (obj.getString("success") == "1") {
                        // A missing data object or token gives an empty string, and that is stored
                        // as the new token.
                        val newToken: String = obj.optJSONObject("data")?.optString("token") ?: ""
                        prefs.edit().putString("token", newToken).putString("login", "true").apply()
                        Common.token = newToken
                        
                        // Restart current activity to ensure everything is fresh and clean
                        if (!isFinishing && !isDestroyed) recreate()
                    } else {
                        if (!isFinishing && !isDestroyed) redirectToLogin()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    if (!isFinishing && !isDestroyed) redirectToLogin()
                }
            },
            Response.ErrorListener {
                sessionExpiredInFlight = false
                if (!isFinishing && !isDestroyed) redirectToLogin()
            }
        ) {
            // Volley sends these as form-encoded POST body fields.
            override fun getParams(): MutableMap<String, String> = mutableMapOf(
                "phone_number" to mobile,
                "password" to password,
                "token_id" to "21313213123123123212132132131",
                "firebase_token" to ""
            )
        }

        // 10,000 ms timeout with one retry and a backoff multiplier of 1.0, so the second attempt
        // also waits 10 s: about 20 s at most before the error listener redirects.
        stringRequest.setRetryPolicy(
            DefaultRetryPolicy(10000, 1, 1.0f)
        )
        queue.add(stringRequest)
    }

    /**
     * Removes only the token and login flag; the stored mobile and password stay for the next
     * silent re-login.
     */
    private fun redirectToLogin() {
        getSharedPreferences("dhanlaxme", MODE_PRIVATE)
            .edit().remove("token").remove("login").apply()
        Common.token = ""
        Toast.makeText(this, "Your session has expired. Please login again.", Toast.LENGTH_SHORT).show()
        val intent = Intent(this, Login::class.java)
            .apply { putExtra("resume_after_login", true) }
        // The result returns to loginForResult, which recreates this screen on RESULT_OK and
        // finishes it otherwise.
        loginForResult.launch(intent)
    }
    /**
     * Both this member and the member extension below compile to getAppVersionInfo(Context) on the
     * JVM, so one is renamed to avoid a signature clash.
     */
    @JvmName("appVersionInfoOf") fun getAppVersionInfo(context: Context) = context.getAppVersionInfo()
    fun Context.getAppVersionInfo(): VersionInfo {
        return try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = packageInfo.versionName ?: "Unknown"
            // longVersionCode exists only from API 28; older devices widen the int versionCode.
            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            }
            VersionInfo(versionName, versionCode, packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            // When the package cannot be found, the version code comes back as 0 with the name
            // "Unknown", so callers can tell this case apart.
            VersionInfo("Unknown", 0, packageName)
        }
    }
    data class VersionInfo(
        val versionName: String,
        val versionCode: Long,
        val packageName: String
    )
}
