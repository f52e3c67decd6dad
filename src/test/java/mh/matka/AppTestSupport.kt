package mh.matka

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import matka.backend.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths
import java.time.Duration

/** Starts the stand-in backend for each test and points the app at it through Remote Config's setting. */
abstract class AppTestSupport {
    lateinit var server: StandInServer

    val context: Context get() = RuntimeEnvironment.getApplication()
    val prefs get() = context.getSharedPreferences("dhanlaxme", Context.MODE_PRIVATE)

    @Before fun startServer() {
        server = StandInServer.start(0, Paths.get("stubs/backend/data.txt"))
        System.setProperty("matka.base_url", server.baseUrl())
        Common.baseUrl = server.baseUrl()
        Common.token = ""
    }

    @After fun stopServer() {
        // Lets pending view traversals run, so that no window is left with one scheduled when
        // Robolectric tears the windows down.
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
        System.clearProperty("matka.base_url")
    }

    /** Registers a user on the server and saves the session as Login does; returns the token. */
    fun signIn(phone: String = "9000000001", password: String = "secret1", wallet: Double = 1000.0): String {
        val c = URL(server.baseUrl() + "api/auth/signup").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.write("user_name=Tester&user_phone=$phone&user_password=$password".toByteArray())
        val token = JSONObject(c.inputStream.reader().readText()).getJSONObject("data").getString("token")
        server.setWallet(phone, wallet)
        Common.token = token
        prefs.edit().putString("token", token).putString("login", "true").putString("mobile", phone)
            .putString("password", password).putString("name", "Tester").putString("wallet", wallet.toInt().toString())
            .putString("status", "1").commit()
        return token
    }

    /** Runs the main looper, its clock moving on, until [done] holds, letting the server's replies arrive. */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The next activity that [activity] started, waiting for it. */
    fun nextStarted(activity: Activity): Intent {
        var intent: Intent? = null
        waitUntil { shadowOf(activity).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }
}
