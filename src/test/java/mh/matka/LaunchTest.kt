/*
 * Robolectric tests for the launch screen, which picks the next screen from the saved session. A
 * fake token built here carries a chosen expiry. Each test sets up saved preferences or
 * notification state, launches Splash and reads which activity it started. An unexpired token
 * leads to MainActivity. An expired token is removed along with the login flag. With no session,
 * the launch fills Common.baseUrl and moves on to phone verification.
 */
package mh.matka

import android.app.NotificationManager
import android.content.Context
import android.util.Base64
import mh.matka.screen.MainActivity
import mh.matka.screen.NotificationPermissionActivity
import mh.matka.screen.PhoneVerifyActivity
import mh.matka.screen.Splash
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest : AppTestSupport() {

    /**
     * Builds a token with three dot-separated parts in the JWT layout: an encoded header, an
     * encoded payload holding only `exp` in epoch seconds, and a literal signature. For exp = 1000
     * the payload encoded is {"exp":1000}.
     */
    private fun tokenExpiringAt(exp: Long): String {
        // URL-safe, no-wrap and no-padding flags give unpadded base64url segments with no trailing
        // newline or '=' signs.
        fun part(s: String) = Base64.encodeToString(s.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        return part("{\"alg\":\"HS256\"}") + "." + part("{\"exp\":$exp}") + ".sig"
    }

    /**
     * setup() drives the activity through create, start and resume, so Splash's launch logic has
     * run when this returns.
     */
    private fun launch() = Robolectric.buildActivity(Splash::class.java).setup().get()

    @Test fun splashReadsBaseUrlFromRemoteConfigAndGoesToPhoneVerify() {
        // Emptying the URL first means the next assertion can only pass if the launch itself set
        // it to the server's address.
        Common.baseUrl = ""
        val next = nextStarted(launch())
        assertEquals(server.baseUrl(), Common.baseUrl)
        assertEquals(PhoneVerifyActivity::class.java.name, next.component!!.className)
    }

    @Test fun savedUnexpiredSessionOpensMain() {
        // Dividing milliseconds by 1000 gives epoch seconds, and adding 3600 puts the expiry one
        // hour ahead.
        prefs.edit().putString("login", "true").putString("token", tokenExpiringAt(System.currentTimeMillis() / 1000 + 3600)).commit()
        assertEquals(MainActivity::class.java.name, nextStarted(launch()).component!!.className)
    }

    @Test fun expiredSessionIsClearedAndNotificationsOffAskForPermission() {
        // An exp of 1000 seconds after the epoch is long past, so the session counts as expired.
        prefs.edit().putString("login", "true").putString("token", tokenExpiringAt(1000)).commit()
        // Disabling notifications on the shadow manager makes Splash route to the permission
        // screen instead of phone verification.
        shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        assertEquals(NotificationPermissionActivity::class.java.name, nextStarted(launch()).component!!.className)
        assertEquals(null, prefs.getString("token", null))
        assertEquals(null, prefs.getString("login", null))
    }
}
