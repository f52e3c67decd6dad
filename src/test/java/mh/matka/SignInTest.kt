/*
 * Robolectric tests for phone verification, registration, login and the maintenance or update
 * screen. Each screen is built with an optional mobile extra. Inputs go into view bindings, and
 * the result is read from toasts, stored preferences or the intents started. Support links are
 * compared as one "action data package" string. Notification permission is granted before each
 * test, and server settings or user status are changed to reach each branch.
 */
package mh.matka

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import mh.matka.screen.Login
import mh.matka.screen.MainActivity
import mh.matka.screen.MaintenanceUpdateActivity
import mh.matka.screen.PhoneVerifyActivity
import mh.matka.screen.Register
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTestSupport() {


    /**
     * Grants POST_NOTIFICATIONS to the application before every test in this class.
     */
    @Before fun allowNotifications() = shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    /** Clicks [view] until it starts an intent (its handler may wait for a reply); returns "action data package". */
    private fun click(activity: Activity, view: View): String {
        // The click is repeated inside the wait because the handler may start nothing until a
        // reply has arrived. peek leaves the intent queued, and the next line consumes it.
        waitUntil { view.performClick(); shadowOf(activity).peekNextStartedActivity() != null }
        val i = shadowOf(activity).nextStartedActivity
        // A missing package prints as "null", e.g. "android.intent.action.DIAL tel:9876543210
        // null" for a dial intent.
        return "${i.action} ${i.data} ${i.`package`}"
    }

    /**
     * Every screen gets a "mobile" extra, which is null when none is given.
     */
    private fun <T : Activity> start(c: Class<T>, mobile: String? = null) =
        Robolectric.buildActivity(c, Intent(context, c).putExtra("mobile", mobile)).setup().get()

    /**
     * Support links here are a dial intent and a WhatsApp link with the 91 prefix. A 9-digit
     * number is refused with a toast. A registered number then opens Login and an unknown one
     * opens Register, each forwarding the mobile.
     */
    @Test fun phoneVerifySendsRegisteredNumbersToLoginOthersToRegister() {
        signIn("9000000001")
        val a = start(PhoneVerifyActivity::class.java)
        assertEquals("android.intent.action.DIAL tel:9876543210 null", click(a, a.binding.lvCall))
        assertEquals("android.intent.action.VIEW https://wa.me/919876543210 com.whatsapp", click(a, a.binding.lvWhatsapp))

        a.binding.etMobile.setText("900000000")
        a.binding.verifyBtn.performClick()
        assertEquals("Enter a valid 10-digit mobile number", toastText())
        for ((mobile, screen) in listOf("9000000001" to Login::class.java, "9000000002" to Register::class.java)) {
            a.binding.etMobile.setText(mobile)
            a.binding.verifyBtn.performClick()
            val next = nextStarted(a)
            assertEquals(screen.name, next.component!!.className)
            assertEquals(mobile, next.getStringExtra("mobile"))
        }
    }

    /**
     * With mant_status "1", phone verification redirects to the maintenance screen with its button
     * hidden, and its WhatsApp link carries "+91". With app_version "2.0" it shows the update
     * message with the button visible. Built without the redirect's extras, the screen keeps the
     * button hidden.
     */
    @Test fun supportSettingsOpenTheMaintenanceOrUpdateScreen() {
        server.setSetting("mant_status", "1")
        var next = nextStarted(start(PhoneVerifyActivity::class.java))
        var m = Robolectric.buildActivity(MaintenanceUpdateActivity::class.java, next).setup().get()
        assertEquals(View.GONE, m.binding.loginBt.visibility)
        assertEquals("The app is under maintenance. Please try again later.", m.binding.tvMessage.text.toString())
        assertEquals("android.intent.action.DIAL tel:9876543210 null", click(m, m.binding.lvCall))
        assertEquals("android.intent.action.VIEW https://wa.me/+919876543210 com.whatsapp", click(m, m.binding.lvWhatsapp))

        server.setSetting("mant_status", "0")
        server.setSetting("app_version", "2.0")
        next = nextStarted(start(PhoneVerifyActivity::class.java))
        m = Robolectric.buildActivity(MaintenanceUpdateActivity::class.java, next).setup().get()
        assertEquals(View.VISIBLE, m.binding.loginBt.visibility)
        assertEquals("App will be update", m.binding.tvMessage.text.toString())

        m = Robolectric.buildActivity(MaintenanceUpdateActivity::class.java).setup().get()
        assertEquals(View.GONE, m.binding.loginBt.visibility)
    }

    /**
     * The counter reaching 2 means both screens have handled the bad reply. Neither may have
     * started any activity.
     */
    @Test fun supportReplyWithoutResultsLeavesPhoneVerifyAndLoginOpen() {
        Common.baseUrl = answering("""{"success":"0","msg":"Server busy"}""")
        val replies = handledReplies()
        val screens = listOf(start(PhoneVerifyActivity::class.java), start(Login::class.java))
        waitUntil { replies.get() == 2 }
        screens.forEach { assertEquals(null, shadowOf(it).nextStartedActivity) }
    }

    /**
     * Checks come in order: name, password, password length, then mobile. "abc12" has 5
     * characters, one short of 6, and "900000" has too few digits. Success starts MainActivity in
     * a new cleared task and stores the session with wallet "0" and userid "1". Signing up the
     * same number again is refused.
     */
    @Test fun registerChecksInputSignsUpOnceAndOpensMain() {
        val r = start(Register::class.java, "9000000005")
        for ((name, password, msg) in listOf(Triple("", "", "Enter Name"), Triple("Ravi", "", "Enter Password"),
                Triple("Ravi", "abc12", "Enter Valid Password (6 Char)"))) {
            r.binding.etName.setText(name)
            r.binding.password.setText(password)
            r.binding.signUpBt.performClick()
            assertEquals(msg, toastText())
        }
        r.binding.etMobile.setText("900000")
        r.binding.signUpBt.performClick()
        assertEquals("Enter Valid Mobile Number", toastText())

        r.binding.etMobile.setText("9000000005")
        r.binding.password.setText("secret1")
        r.binding.signUpBt.performClick()
        val main = nextStarted(r)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, main.flags)
        assertEquals(listOf("true", Common.token, "9000000005", "Ravi", "0", "1"),
            listOf("login", "token", "mobile", "name", "wallet", "userid").map { prefs.getString(it, null) })

        r.binding.signUpBt.performClick()
        waitUntil { toastText() == "Mobile number already registered" }
        r.binding.signIn.performClick()
        assertEquals(Login::class.java.name, nextStarted(r).component!!.className)
    }

    /**
     * The forgot link opens WhatsApp once admin_mobile is stored. The toggle switches the password
     * field between visible and hidden input types.
     */
    @Test fun loginChecksInputAndPasswordThenStoresTheSession() {
        signIn("9000000001")
        val l = start(Login::class.java, "900000000")
        waitUntil { prefs.getString("admin_mobile", null) != null }
        assertEquals("android.intent.action.VIEW https://wa.me/9876543210 com.whatsapp", click(l, l.binding.forgot))
        l.binding.iconPasswordToggle.performClick()
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, l.binding.password.inputType)
        l.binding.iconPasswordToggle.performClick()
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, l.binding.password.inputType)

        // Clearing preferences before logging in means the values checked at the end were written
        // by this login. Setting the wallet to 250 there is why "250" is expected.
        prefs.edit().clear().commit()
        server.setWallet("9000000001", 250.0)
        // A 9-digit mobile is refused first. A valid mobile with an empty password is refused
        // next.
        for ((mobile, msg) in listOf("900000000" to "Enter Valid Mobile Number..", "9000000001" to "Enter Password..")) {
            l.binding.etMobile.setText(mobile)
            l.binding.loginBt.performClick()
            assertEquals(msg, toastText())
        }
        // A wrong password gets the server's refusal, which arrives asynchronously, so the toast
        // is awaited.
        l.binding.password.setText("wrong1")
        l.binding.loginBt.performClick()
        waitUntil { toastText() == "Invalid mobile number or password" }
        l.binding.password.setText("secret1")
        l.binding.loginBt.performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(l).component!!.className)
        assertTrue(l.isFinishing)
        assertEquals(listOf(Common.token, "9000000001", "secret1", "Tester", "250", "1"),
            listOf("token", "mobile", "password", "name", "wallet", "userid").map { prefs.getString(it, null) })
    }

    /**
     * A deactivated account's login shows an "Account Deactivated" dialog. Its positive button
     * dials support and its negative button opens WhatsApp.
     */
    @Test fun deactivatedLoginShowsDialogWhoseButtonsReachSupport() {
        signIn("9000000001")
        server.setUserStatus("9000000001", false)
        val l = start(Login::class.java, "9000000001")
        l.binding.password.setText("secret1")
        l.binding.loginBt.performClick()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Account Deactivated", d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        val call = d.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("android.intent.action.DIAL tel:9876543210 null", click(l, call))
        assertEquals("android.intent.action.VIEW https://wa.me/9876543210 com.whatsapp",
            click(l, d.getButton(DialogInterface.BUTTON_NEGATIVE)))
    }
}
