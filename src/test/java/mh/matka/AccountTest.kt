/*
 * Robolectric tests for the settings, password, profile, sharing and help screens, run against the
 * local server that AppTestSupport starts for each test. Most tests sign in first, which registers
 * the user and saves the session in preferences, then start a screen and click its views. Effects
 * are checked three ways: the next started intent through nextStarted, saved preferences and
 * toasts, and the server itself through raw requests sent by post and logsIn.
 */
package mh.matka

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import java.net.HttpURLConnection
import java.net.URL
import mh.matka.screen.ChangePasswordActivity
import mh.matka.screen.NotificationActivity
import mh.matka.screen.Profile
import mh.matka.screen.Settiing2Activity
import mh.matka.screen.ShareEarnActivity
import mh.matka.screen.Splash
import mh.matka.screen.WalletNewActivity
import mh.matka.screen.WebView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTestSupport() {

    /**
     * Sends a raw form-encoded POST outside the app's own request queue. HttpURLConnection throws
     * on inputStream for status 400 and above, so error replies are read from errorStream; either
     * body must be JSON.
     */
    private fun post(path: String, body: String, token: String = ""): JSONObject {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        if (token.isNotEmpty()) c.setRequestProperty("Authorization", "Bearer $token")
        c.outputStream.write(body.toByteArray())
        return JSONObject((if (c.responseCode < 400) c.inputStream else c.errorStream).reader().readText())
    }

    /**
     * Uses the phone that signIn registers by default, so it reports whether that account accepts
     * the given password.
     */
    private fun logsIn(password: String) =
        post("api/auth/login", "phone_number=9000000001&password=$password").getString("success") == "1"


    private fun <T : Activity> start(c: Class<T>) = Robolectric.buildActivity(c).setup().get()

    private fun Activity.click(id: Int) = findViewById<android.view.View>(id).performClick()

    @Test fun settingsOpensProfileChangePasswordAndTheShareScreen() {
        signIn()
        val s = start(Settiing2Activity::class.java)
        // nextStarted consumes each started intent, so every click is matched to its own screen in
        // order.
        for ((id, screen) in listOf(R.id.cvProfile to Profile::class.java, R.id.changePassword to ChangePasswordActivity::class.java,
                R.id.cvShare to ShareEarnActivity::class.java)) {
            s.click(id)
            assertEquals(screen.name, nextStarted(s).component!!.className)
        }
    }

    /**
     * Native graphics mode makes drawing produce real pixels, which the bitmap check below needs.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun darkModeSwitchIsSavedAndTheScreenComesBackDarkWithReadableCards() {
        val c = Robolectric.buildActivity(Settiing2Activity::class.java).setup()
        c.get().click(R.id.themeChange)
        assertTrue(context.getSharedPreferences("ThemePrefs", 0).getBoolean("isDarkMode", false))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Recreating lets the activity pick up the night mode that the switch applied.
        val again = c.recreate().get()
        assertTrue(again.swTheme.isChecked)
        assertEquals(android.content.res.Configuration.UI_MODE_NIGHT_YES,
            again.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK)
        val root = again.window.decorView
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        val card = again.findViewById<android.view.View>(R.id.cvProfile)
        val at = IntArray(2).also { card.getLocationInWindow(it) }
        // The point 20 px inside the card's right edge, halfway down, sits beside the label rather
        // than on it; a luminance above 0.8 means the card stays light in dark mode.
        val background = picture.getPixel(at[0] + card.width - 20, at[1] + card.height / 2)   // right of the text
        assertTrue("card %08x".format(background), Color.luminance(background) > 0.8f)
        c.destroy()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)   // process-wide; the next test starts light
    }

    @Test fun logOutEndsTheServerSessionClearsItHereAndReturnsToSplash() {
        val token = signIn()
        val s = start(Settiing2Activity::class.java)
        s.click(R.id.navLogOut)
        assertEquals(Splash::class.java.name, nextStarted(s).component!!.className)
        assertTrue(s.isFinishing)
        assertEquals(null, prefs.getString("token", null))
        assertEquals("", Common.token)
        // A logout with the old token now gets success 0, which shows the server session ended and
        // not only the local copy.
        assertEquals("0", post("api/auth/logout", "", token).getString("success"))
    }

    @Test fun deleteAccountAsksFirstThenDeletesAndReturnsToSplash() {
        signIn()
        val s = start(Settiing2Activity::class.java)
        s.click(R.id.cvDeleteAccount)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // Cancelling must leave the account usable, which the login with the original password
        // proves before the second attempt confirms the deletion.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(logsIn("secret1"))
        s.click(R.id.cvDeleteAccount)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(Splash::class.java.name, nextStarted(s).component!!.className)
        // After deletion the login flag is removed and the old credentials no longer work on the
        // server.
        assertEquals(null, prefs.getString("login", null))
        assertFalse(logsIn("secret1"))
    }

    /**
     * Presses the screen's submit button, which reuses the id btUpdateProfile.
     */
    private fun fill(a: Activity, old: String, new: String, confirm: String) {
        a.findViewById<TextView>(R.id.oldPassword).text = old
        a.findViewById<TextView>(R.id.newPassword).text = new
        a.findViewById<TextView>(R.id.confrimPassword).text = confirm
        a.click(R.id.btUpdateProfile)
    }

    @Test fun changePasswordChangesItForLoginAndSilentReLogin() {
        signIn()
        val a = start(ChangePasswordActivity::class.java)
        fill(a, "secret1", "secret2", "secret2")
        // The success toast appears only after the server answers, so the test waits. The saved
        // password must change too, or later silent re-logins would use the old one.
        waitUntil { toastText() == "Password changed successfully" }
        assertEquals("secret2", prefs.getString("password", null))
        assertTrue(logsIn("secret2"))
        assertFalse(logsIn("secret1"))
        a.click(R.id.backBt)
        assertTrue(a.isFinishing)
    }

    @Test fun changePasswordRefusesEmptyMismatchedAndWrongOldPasswords() {
        signIn()
        val a = start(ChangePasswordActivity::class.java)
        // Empty and mismatched fields are refused with an immediate toast. Only the wrong old
        // password needs a server round trip, hence the wait, and the account keeps its first
        // password.
        fill(a, "", "secret2", "secret2")
        assertEquals("Old password is empty", toastText())
        fill(a, "secret1", "", "")
        assertEquals("New password is empty", toastText())
        fill(a, "secret1", "secret2", "secret3")
        assertEquals("New password and confirm password not match", toastText())
        fill(a, "wrong1", "secret2", "secret2")
        waitUntil { toastText() == "Old password is incorrect" }
        assertTrue(logsIn("secret1"))
    }

    @Test fun profileShowsTheServersDetailsAndUpdateChecksTheFields() {
        // Signs up a separate user directly on the server and sets only the token, so the
        // profile's fields can come only from the server's reply.
        Common.token = post("api/auth/signup", "user_name=Asha&user_phone=9000000002&user_password=secret1&user_email=asha@mail.in")
            .getJSONObject("data").getString("token")
        val p = start(Profile::class.java)
        val name = p.findViewById<TextView>(R.id.etName)
        val email = p.findViewById<TextView>(R.id.etEmail)
        val mobile = p.findViewById<TextView>(R.id.tfMobileNo)
        waitUntil { name.text.toString() == "Asha" }
        assertEquals("asha@mail.in", email.text.toString())
        assertEquals("9000000002", mobile.text.toString())
        p.click(R.id.btUpdateProfile)
        assertEquals("Validated Successfully", toastText())
        // Fields are broken from the last-checked back to the first. With the mobile still
        // invalid, a blank email reports the email, so the name is checked before the email and
        // the email before the mobile.
        mobile.text = "900000"
        p.click(R.id.btUpdateProfile)
        assertEquals("Enter Valid Mobile No", toastText())
        email.text = " "
        p.click(R.id.btUpdateProfile)
        assertEquals("Enter E-Mail", toastText())
        name.text = ""
        p.click(R.id.btUpdateProfile)
        assertEquals("Enter Name", toastText())
    }

    @Test fun shareEarnShowsTiersAndSharesTheAppAndTheScreenshotRequest() {
        signIn()
        prefs.edit().putString("share_url", "Play and win: https://matka-app.example/").commit()
        val a = start(ShareEarnActivity::class.java)
        val tiers = a.binding.llReferralTiers
        assertEquals(4, tiers.childCount)
        assertEquals("20 Friends Share", tiers.getChildAt(3).findViewById<TextView>(R.id.tvTierLabel).text)
        assertEquals("+₹1000", tiers.getChildAt(3).findViewById<TextView>(R.id.tvTierBonus).text)

        a.binding.btnSendScreenshot.performClick()
        // Without a saved admin number, the screenshot request stops at a toast.
        assertEquals("Support number not available", toastText())
        prefs.edit().putString("admin_mobile", "+919876543210").commit()
        a.binding.btnSendScreenshot.performClick()
        // The request opens a chat link whose path is the saved number without its plus sign, and
        // its message ends with the signed-in user's number.
        val wa = shadowOf(a).nextStartedActivity
        assertEquals("com.whatsapp", wa.`package`)
        assertEquals("wa.me", wa.data!!.host)
        assertEquals("/919876543210", wa.data!!.path)
        assertTrue(wa.data!!.getQueryParameter("text")!!.endsWith("My registered mobile number is: 9000000001"))

        a.binding.btnShareApp.performClick()
        val share = shadowOf(a).nextStartedActivity
        assertEquals("com.whatsapp", share.`package`)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("Download now: Play and win: https://matka-app.example/"))
        // Without WhatsApp the same text goes to the chooser.
        shadowOf(context as Application).checkActivities(true)
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "Chooser" } })
        a.binding.btnShareApp.performClick()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val inner = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The wrapped intent names no package and carries the same text as the direct share.
        assertEquals(null, inner.`package`)
        assertEquals(share.getStringExtra(Intent.EXTRA_TEXT), inner.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test fun howToPlayLoadsTheVideoPage() {
        prefs.edit().putString("how_to_play", "dQw4w9WgXcQ").commit()
        val w = start(WebView::class.java)
        // The saved value is put into an embed page address and loaded into the screen's web view.
        assertEquals("https://www.youtube.com/embed/dQw4w9WgXcQ", shadowOf(w.webView).lastLoadedUrl)
    }

    @Test fun notificationAndNewWalletScreensOpenAndNotificationsBackArrowCloses() {
        val n = start(NotificationActivity::class.java)
        n.click(R.id.backBt)
        assertTrue(n.isFinishing)
        // The wallet screen only has to start without finishing itself.
        assertFalse(start(WalletNewActivity::class.java).isFinishing)
    }
}
