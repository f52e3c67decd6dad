/*
 * Robolectric tests for what Profile does when the server rejects its token. With the password
 * still saved, the screen logs in again on its own, stores the new token and reloads the profile.
 * Without it, the token is cleared and Login is started for a result with the resume_after_login
 * flag. Login then finishes with RESULT_OK and starts nothing. Delivering that result recreates
 * Profile, which loads the name with the fresh session.
 */
package mh.matka

import android.app.Activity
import mh.matka.screen.Login
import mh.matka.screen.Profile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionExpiryTest : AppTestSupport() {

    /**
     * signIn returns the token in use. Replacing Common.token with "expired" makes Profile's
     * request unauthorized. The name "Tester" appearing proves it retried after a new login, and
     * the new token must differ from the old one and match preferences.
     */
    @Test fun unauthorizedProfileLogsInAgainSilentlyAndRecreates() {
        val old = signIn()
        Common.token = "expired"
        val controller = Robolectric.buildActivity(Profile::class.java).setup()
        waitUntil { controller.get().binding.etName.text.toString() == "Tester" }
        assertNotEquals(old, Common.token)
        assertEquals(Common.token, prefs.getString("token", null))
    }

    @Test fun withoutSavedCredentialsLoginIsAskedForAResultThatRecreatesTheScreen() {
        signIn()
        // Removing the saved password leaves no credentials for a silent login, forcing the Login
        // screen.
        prefs.edit().remove("password").commit()
        Common.token = "expired"
        val controller = Robolectric.buildActivity(Profile::class.java).setup()
        val ask = nextStarted(controller.get())
        assertEquals(Login::class.java.name, ask.component!!.className)
        assertTrue(ask.getBooleanExtra("resume_after_login", false))
        assertNull(prefs.getString("token", null))

        // Login is built from the same intent Profile started, so it sees resume_after_login. It
        // must then finish with a result instead of opening another screen.
        val login = Robolectric.buildActivity(Login::class.java, ask).setup().get()
        login.binding.etMobile.setText("9000000001")
        login.binding.password.setText("secret1")
        login.binding.loginBt.performClick()
        waitUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertNull(shadowOf(login).nextStartedActivity)

        val before = controller.get()
        // Hands Login's result back to the waiting Profile. The wait passes only once
        // controller.get() is a new instance and the name is loaded again.
        shadowOf(before).receiveResult(ask, Activity.RESULT_OK, shadowOf(login).resultIntent)
        waitUntil { controller.get() !== before && controller.get().binding.etName.text.toString() == "Tester" }
    }
}
