/*
 * Shared Robolectric test helpers: top-level functions read views, toasts and dialogs or drive
 * date pickers, and AppTestSupport gives each test a fresh server, a signed-in session and polling
 * waits. Screens talk to the server on real network threads while assertions run on the main
 * looper, so waitUntil and nextStarted alternate running the looper with short sleeps until a
 * condition holds. Everything global is reset around each test, including Common's base URL and
 * token, the system property and any extra servers.
 */
package mh.matka

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.android.volley.NetworkDispatcher
import com.sun.net.httpserver.HttpServer
import androidx.recyclerview.widget.RecyclerView
import matka.backend.StandInServer
import mh.matka.screen.ListedBidActivity
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.nio.file.Paths
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/** The laid-out rows of a list. */
fun rows(rv: RecyclerView): List<View> {
    // Measures and lays out at a fixed 1000 by 5000 px so the list creates its rows without being
    // attached to a window; only rows that fit that height are returned.
    rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1000, 5000)
    return (0 until rv.childCount).map { rv.getChildAt(it) }
}

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * Reads the text of the app's custom toast layout; it gives null when no toast was shown or the
 * toast has no such view.
 */
fun toastText() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

/** Picks from/to dates with a history screen's pickers and presses Filter. */
fun filter(a: Activity, from: Triple<Int, Int, Int>, to: Triple<Int, Int, Int>) {
    for ((icon, d) in listOf(R.id.ivCalander to from, R.id.ivCalander1 to to)) {
        a.findViewById<View>(icon).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months are zero-based, so the Triple's second value follows that rule.
        // Idling after each confirm lets the date callback run before the next picker opens.
        picker.updateDate(d.first, d.second, d.third)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    a.findViewById<View>(R.id.btFilter).performClick()
}

/** The message of the latest status dialog (a bet screen's answer). */
fun dialogText() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvMessage)?.text?.toString()

/** The live threads of Volley's request queues: each queue keeps its own until it is stopped. */
fun queueThreads() = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher }

/**
 * The screen as it comes back after the process was killed in the background: the static [field]
 * that was set before it started is gone, its saved state stays.
 */
fun <T : Activity> restoredAfterProcessDeath(screen: ActivityController<T>, field: String): T {
    val saved = Bundle().also { screen.pause().saveInstanceState(it) }
    val c = screen.get().javaClass
    // Kotlin stores a companion's lateinit property as a static field on the activity class, so
    // nulling it with a null receiver mimics a fresh process. The new activity gets the old intent
    // and the saved bundle.
    c.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    return Robolectric.buildActivity(c, screen.intent).setup(saved).get()
}

/** Starts the stand-in backend for each test and points the app at it through Remote Config's setting. */
abstract class AppTestSupport {
    lateinit var server: StandInServer
    private val plainServers = mutableListOf<HttpServer>()

    val context: Context get() = RuntimeEnvironment.getApplication()
    val prefs get() = context.getSharedPreferences("dhanlaxme", Context.MODE_PRIVATE)

    @Before fun startServer() {
        // Port 0 takes any free port. The base URL is set both as a system property and on Common,
        // and the token is cleared because Common outlives each test.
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
        plainServers.forEach { it.stop(0) }
        System.clearProperty("matka.base_url")
    }

    /** Starts a server that answers every request with [body], a reply the stand-in never gives; returns its address. */
    fun answering(body: String): String {
        // Binds only to the loopback address. The returned URL ends in a slash so paths can be
        // appended as with the main server, and stopServer shuts this server down.
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { ex ->
            val b = body.toByteArray()
            ex.sendResponseHeaders(200, b.size.toLong())
            ex.responseBody.use { it.write(b) }
        }
        s.start()
        plainServers += s
        return "http://127.0.0.1:${s.address.port}/"
    }

    /** Counts the requests whose replies the app has handled from now on. */
    fun handledReplies() = AtomicInteger().also { n -> Common.requestQueue(context).addRequestFinishedListener<Any> { n.incrementAndGet() } }

    /** Registers a user on the server and saves the session as Login does; returns the token. */
    fun signIn(phone: String = "9000000001", password: String = "secret1", wallet: Double = 1000.0): String {
        val c = URL(server.baseUrl() + "api/auth/signup").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.write("user_name=Tester&user_phone=$phone&user_password=$password".toByteArray())
        val token = JSONObject(c.inputStream.reader().readText()).getJSONObject("data").getString("token")
        // The server wallet and the saved wallet string match, the saved one as a whole number, so
        // 1000.0 is saved as "1000". commit writes synchronously, so a screen started next reads
        // the session.
        server.setWallet(phone, wallet)
        Common.token = token
        prefs.edit().putString("token", token).putString("login", "true").putString("mobile", phone)
            .putString("password", password).putString("name", "Tester").putString("wallet", wallet.toInt().toString())
            .putString("status", "1").commit()
        return token
    }

    /** Enters a number and points on a Starline or Gali Disawar bet screen and adds the bid. */
    fun enter(a: Activity, number: String, points: String) {
        a.findViewById<TextView>(R.id.etDigit).text = number
        a.findViewById<TextView>(R.id.etPoints).text = points
        a.findViewById<View>(R.id.btAdd).performClick()
    }

    /** Submits a Starline or Gali Disawar bet screen's list and waits until it is placed. */
    fun place(a: ListedBidActivity) {
        a.findViewById<View>(R.id.btSubmit).performClick()
        // Waits for the bid list to empty, which the test treats as the bids having been placed.
        waitUntil { a.bidList.isEmpty() }
    }

    /** Runs the main looper, its clock moving on, until [done] holds, letting the server's replies arrive. */
    fun waitUntil(timeoutMs: Long = 20000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // idleFor moves the looper clock on by 50 ms so delayed tasks run, and the sleep gives
            // network threads real time. The check fails with "timed out" once the real-time limit
            // passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The next activity that [activity] started, waiting for it. */
    fun nextStarted(activity: Activity): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so each call yields a different
        // start.
        waitUntil { shadowOf(activity).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }
}
