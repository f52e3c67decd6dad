/*
 * Shared helpers built around one Activity. The companion holds process-wide session state
 * (in-memory token, base URL, a status flag), one Volley queue bound to the application context,
 * and helpers for auth headers, server error messages, token expiry and request logging. The
 * instance side persists the token, shows the custom toast and formats today's date. getToken
 * reads preferences, not the in-memory token that saveToken sets.
 */
package mh.matka

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.android.volley.VolleyError
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.json.JSONException
import org.json.JSONObject

class Common(@JvmField var ctx: Activity) {

    companion object {
        var token = ""
        var baseUrl = ""
        var playstoreStatus = 1
        private var queue: RequestQueue? = null
        private var queueContext: Context? = null

        /** The application's one request queue, so that no screen starts threads that are never stopped. */
        @Synchronized fun requestQueue(ctx: Context): RequestQueue {
            val app = ctx.applicationContext
            // The first call finds null and builds the queue; later calls reuse it, and only a
            // different application object stops and replaces it.
            if (queueContext !== app) {
                queue?.stop()
                queue = Volley.newRequestQueue(app)
                queueContext = app
            }
            return queue!!
        }
        /**
         * Renamed because the baseUrl property already generates a getBaseUrl getter with this JVM
         * signature.
         */
        @JvmName("baseUrlOf") fun getBaseUrl() = baseUrl
        /**
         * A new map per call lets callers add headers; the Bearer header is added only for a
         * non-empty in-memory token.
         */
        fun authHeaders(): MutableMap<String, String> {
            val h = HashMap<String, String>()
            if (token.isNotEmpty()) h["Authorization"] = "Bearer $token"
            return h
        }

        /**
         * Gives the body's msg field, or the fallback when there is no response, the body isn't a
         * JSON object, or msg is missing or empty.
         */
        fun parseErrorMessage(error: VolleyError, fallback: String): String {
            val data = error.networkResponse?.data ?: return fallback
            return try {
                val json = JSONObject(String(data))
                json.optString("msg").let { if (it.isEmpty()) fallback else it }
            } catch (_: JSONException) { fallback }
        }

        /**
         * Treats the token as a JWT whose middle part is base64url JSON with exp in epoch seconds;
         * a wrong shape, bad payload or missing exp all count as expired.
         */
        fun isTokenExpired(): Boolean {
            if (token.isEmpty()) return true
            val parts = token.split(".")
            if (parts.size != 3) return true
            return try {
                val payload = parts[1].replace('-', '+').replace('_', '/')
                // Restores padding: a 10-character payload gets (4 - 2) % 4 = 2 signs, a
                // 12-character one gets 0.
                val padded = payload + "=".repeat((4 - payload.length % 4) % 4)
                val decoded = Base64.decode(padded, Base64.DEFAULT)
                val json = JSONObject(String(decoded))
                val exp = json.getLong("exp")
                (System.currentTimeMillis() / 1000) > exp
            } catch (_: Exception) {
                true
            }
        }

        /**
         * Prints one framed block under the API_LOG tag, skipping null or empty sections.
         */
        fun logApi(
            method: String,
            url: String,
            params: Map<String, String>? = null,
            body: String? = null,
            response: String? = null,
            additionalInfo: String? = null,
            rawResponse: String? = null
        ) {
            val divider = "─".repeat(60)
            Log.d("API_LOG", "\n$divider")
            Log.d("API_LOG", "  ➤  $method  $url")
            if (token.isNotEmpty()) {
                Log.d("API_LOG", "  🔑 Token: ${token.take(30)}...")
            }
            if (!params.isNullOrEmpty()) {
                Log.d("API_LOG", "  📤 Params:")
                params.forEach { (k, v) -> Log.d("API_LOG", "       $k = $v") }
            }
            if (!body.isNullOrEmpty()) {
                Log.d("API_LOG", "  📦 Body: $body")
            }
            if (!response.isNullOrEmpty()) {
                Log.d("API_LOG", "  📥 Response: $response")
            }
            if (!rawResponse.isNullOrEmpty()) Log.d("API_LOG", "  📥 Response: $rawResponse")
            if (!additionalInfo.isNullOrEmpty()) Log.d("API_LOG", "  ℹ Info: $additionalInfo")
            Log.d("API_LOG", "$divider\n")
        }
    }


    /**
     * Getters are renamed because each default getter would clash with the explicit function of
     * the same name.
     */
    @get:JvmName("preferenceOf") val preference get() = getPreference()
    @get:JvmName("tokenOf") val token get() = getToken()
    @get:JvmName("currentDateOf") val currentDate get() = getCurrentDate()
    @get:JvmName("firstDateOfCurrentMonthOf") val firstDateOfCurrentMonth get() = getFirstDateOfCurrentMonth()

    fun getPreference(): SharedPreferences {
        return ctx.getSharedPreferences("dhanlaxme", Context.MODE_PRIVATE)
    }

    fun getToken(): String {
        return getPreference().getString("token", "") ?: ""
    }

    /**
     * Sets the token used by authHeaders and isTokenExpired, then persists it in the background
     * via apply.
     */
    fun saveToken(t: String) {
        Companion.token = t
        getPreference().edit().putString("token", t).apply()
    }

    fun showToast(text: String) {
        val inflater = LayoutInflater.from(ctx)
        val layout = inflater.inflate(R.layout.custom_toast, null)

        // Set the message text
        val toastText = layout.findViewById<TextView>(R.id.toast_text)
        toastText.text = text

        // Show toast centered above the bottom
        Toast(ctx).apply {
            duration = Toast.LENGTH_SHORT
            view = layout
            setGravity(
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                0,
                100 // Bottom offset
            )
            show()
        }
    }
    fun printLog(text : String){
        Log.e("log --", text)
    }

    /**
     * Uses LocalDate.now() in the device zone; setting day 1 keeps month and year, giving a
     * yyyy-MM-dd string ending in 01.
     */
    fun getFirstDateOfCurrentMonth(): String {
        val today: LocalDate = LocalDate.now()
        val firstDateOfMonth: LocalDate = today.withDayOfMonth(1)

        val formatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd")
        return firstDateOfMonth.format(formatter)
    }

    fun getCurrentDate(): String {
        val today: LocalDate = LocalDate.now()

        val formatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd")
        return today.format(formatter)
    }

}
