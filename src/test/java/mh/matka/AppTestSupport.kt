package mh.matka

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import matka.backend.StandInServer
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
        server.stop()
        System.clearProperty("matka.base_url")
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
