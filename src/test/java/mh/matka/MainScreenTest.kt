/*
 * Robolectric tests for the main screen. They cover the market list and its order, taps on each
 * row, pull-to-refresh, wallet and settings loaded with the session, maintenance and version
 * redirects, support links, account deactivation, navigation targets, the language switch,
 * sharing, log-out and back. Each test signs in first, builds MainActivity and waits for its
 * asynchronous replies before checking. Started intents are read one at a time with nextStarted,
 * so the order of clicks matches the order of checks. The server is reconfigured between builds to
 * steer which branch the screen takes.
 */
package mh.matka

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import mh.matka.galidisawar.GalidisawarActivity
import mh.matka.screen.*
import mh.matka.starline.StarlineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTestSupport() {

    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Waits for both the stored share URL and a non-empty market list. Together they mean the
     * settings reply and the market reply have both been applied.
     */
    private fun loaded(a: MainActivity) = a.also { waitUntil { prefs.contains("share_url") && a.marketList.isNotEmpty() } }

    /**
     * The RecyclerView binds rows on layout after the data arrives, so the holder for position i
     * may not exist yet. The wait covers that gap.
     */
    private fun row(a: MainActivity, i: Int): View {
        waitUntil { a.rvGame.findViewHolderForAdapterPosition(i) != null }
        return a.rvGame.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Expected order follows the test name: by close time, then by open time. Tapping an open row
     * starts GameTypes with the market name as an extra. Its chart link starts Charts and sets the
     * static Charts.gameName.
     */
    @Test fun marketsSortByCloseThenOpenTimeOpenRowsPlayClosedRowsShowTimesAndRefreshReloads() {
        signIn()
        val a = loaded(main())
        assertEquals(listOf("MAIN BAZAR", "SRIDEVI", "TIME BAZAR", "MILAN DAY", "KALYAN", "RAJDHANI NIGHT"),
            a.marketList.map { it.games_name })
        row(a, 0).performClick()
        val play = nextStarted(a)
        assertEquals(GameTypes::class.java.name, play.component!!.className)
        assertEquals("MAIN BAZAR", play.getStringExtra("games_name"))
        row(a, 0).findViewById<View>(R.id.ll_chart).performClick()
        assertEquals(Charts::class.java.name, nextStarted(a).component!!.className)
        assertEquals("MAIN BAZAR", Charts.gameName)
        row(a, 1).performClick()  // SRIDEVI: result declared, closed
        // A closed row opens a dialog instead of a new screen, showing the market name and its
        // close result time.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("SRIDEVI", dialog.findViewById<TextView>(R.id.marketName).text.toString())
        assertEquals("12:35 PM", dialog.findViewById<TextView>(R.id.closeResultTime).text.toString())

        // Marking MAIN BAZAR closed on the server makes the reload observable: row 0's game_status
        // must turn to "0".
        server.setMarketStatus("MAIN BAZAR", false)
        // Snapshot taken before the refresh, so the final assertion can compare the thread set
        // afterwards.
        val threads = queueThreads()
        // SwipeRefreshLayout keeps its listener in the private field mListener with no getter.
        // Reflection reads it so onRefresh can be called directly, without simulating a swipe
        // gesture.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(a.swiperefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { a.marketList[0].game_status == "0" }
        assertEquals("a refresh starts no threads of its own", threads, queueThreads())
    }

    /**
     * The wallet 1250.0 given at sign-in is shown as "₹ 1250", with no decimals. The share URL,
     * UPI id, minimum deposit and admin mobile are copied into preferences. The notice and
     * Common.playstoreStatus are set from replies that may land later, so they are awaited rather
     * than asserted at once.
     */
    @Test fun walletSettingsNoticeAndPlayStoreStatusComeWithTheSession() {
        signIn(wallet = 1250.0)
        server.setSetting("playstore_status", "0")
        val a = loaded(main())
        assertEquals("₹ 1250", a.tvBalance.text.toString())
        assertEquals("Play and win: https://matka-app.example/", prefs.getString("share_url", ""))
        assertEquals("matkapay@okaxis", prefs.getString("upi_google", ""))
        assertEquals("300", prefs.getString("min_deposite", ""))
        assertEquals("9876543210", prefs.getString("admin_mobile", ""))
        waitUntil { a.marqueeTextView.text.toString() == "Welcome to Matka! Results are declared on time, every day." }
        waitUntil { Common.playstoreStatus == 0 }
    }

    /**
     * mant_status "1" redirects to MaintenanceUpdateActivity with screenType "mant_status". With
     * maintenance off, app_version "2.0" redirects with screenType "appveriosn". Only version
     * "1.0" lets the screen load.
     */
    @Test fun maintenanceOrOtherVersionOpensMaintenanceAndSupportRowsOpenTelegramAndWhatsApp() {
        signIn()
        server.setSetting("mant_status", "1")
        val m = nextStarted(main())
        assertEquals(MaintenanceUpdateActivity::class.java.name, m.component!!.className)
        assertEquals("mant_status", m.getStringExtra("screenType"))
        server.setSetting("mant_status", "0")
        server.setSetting("app_version", "2.0")
        assertEquals("appveriosn", nextStarted(main()).getStringExtra("screenType"))

        server.setSetting("app_version", "1.0")
        val a = loaded(main())
        // The support links arrive with the settings reply. Clicking before telegramLInk is filled
        // would start an intent with an empty link.
        waitUntil { a.telegramLInk.isNotEmpty() }
        a.support.performClick()
        val d = ShadowDialog.getLatestDialog()
        // The row with id layCall opens the Telegram link, bound to the org.telegram.messenger
        // package.
        d.findViewById<View>(R.id.layCall).performClick()
        val tg = nextStarted(a)
        assertEquals("https://t.me/matka_example", tg.dataString)
        assertEquals("org.telegram.messenger", tg.`package`)
        d.findViewById<View>(R.id.laywhatsapphelp).performClick()
        val wa = nextStarted(a)
        assertEquals("https://wa.me/9876543210", wa.dataString)
        assertEquals("com.whatsapp", wa.`package`)
    }

    /**
     * Points the app at a server whose reply has success "0" and no result list. The screen must
     * show "Parsing error" and keep running rather than finishing.
     */
    @Test fun aSupportReplyWithoutItsResultListSaysSoInsteadOfClosingTheApp() {
        signIn()
        Common.baseUrl = answering("""{"success":"0","msg":"Try again later"}""")
        val a = main()
        waitUntil { ShadowToast.showedToast("Parsing error") }
        assertFalse(a.isFinishing)
    }

    /**
     * With the user switched off on the server, the screen shows the deactivated dialog. Every
     * funds, bids, passbook, game, balance, rates and how-to-play entry, on the screen and in the
     * drawer, is set to GONE.
     */
    @Test fun deactivatedAccountHidesFundsGamesAndDrawerItemsAndSaysSo() {
        signIn()
        server.setUserStatus("9000000001", false)
        val a = main()
        waitUntil { a.deactivatedDialog?.isShowing == true }
        for (v in listOf(a.funds, a.passbook, a.my_bids, a.top_game, a.cvAddFund, a.cvWithdrawFund, a.balaceView,
                a.navFunds, a.navPassbook, a.navmyBids, a.navGameRates, a.navHowToPlay))
            assertEquals(View.GONE, v.visibility)
        assertEquals("Account Deactivated",
            a.deactivatedDialog!!.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    /**
     * The userid "42" saved here must reach MoreGameActivity as an extra.
     */
    @Test fun barDrawerAndCardsOpenTheScreensTheyName() {
        signIn()
        prefs.edit().putString("userid", "42").commit()
        val a = loaded(main())
        // Clicks the view with the given id, consumes the next started intent and checks it
        // targets the given class. It returns the intent so callers can inspect extras.
        fun opens(id: Int, target: Class<*>): Intent {
            a.findViewById<View>(id).performClick()
            return nextStarted(a).also { assertEquals(target.name, it.component!!.className) }
        }
        // Resetting the static screenType first proves the passbook click is what sets it to
        // "passbook".
        Transactions.screenType = ""
        opens(R.id.passbook, Transactions::class.java)
        assertEquals("passbook", Transactions.screenType)
        opens(R.id.my_bids, MyBids::class.java)
        opens(R.id.funds, Funds::class.java)
        opens(R.id.navmyBids, MyBids::class.java)
        opens(R.id.navPassbook, Transactions::class.java)
        opens(R.id.navFunds, Funds::class.java)
        opens(R.id.navGameRates, GameRates::class.java)
        opens(R.id.navCharts, ChartMenu::class.java)
        opens(R.id.navSettings, Settiing2Activity::class.java)
        opens(R.id.navHowToPlay, WebView::class.java)
        opens(R.id.balaceView, DepositeFund::class.java)
        opens(R.id.cardAddFund, DepositeFund::class.java)
        opens(R.id.cardWithdrawFund, WithdrawFund::class.java)
        opens(R.id.cv_starline, StarlineActivity::class.java)
        opens(R.id.cv_galidisawar, GalidisawarActivity::class.java)
        assertEquals("42", opens(R.id.ll_more_game, MoreGameActivity::class.java).getStringExtra("userid"))
        a.layoutWhatsAppHelp.performClick()
        assertEquals("https://wa.me/9876543210", nextStarted(a).dataString)
    }

    /**
     * Picking list item 1 in the language dialog saves "hi" under "language" in the "settings"
     * preferences. The activity is then recreated, so controller.get() returns a new instance, and
     * its configuration carries the Hindi locale.
     */
    @Test fun chosenLanguageIsSavedAndTheScreenComesBackInIt() {
        signIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().navChooseLanguage.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 1, 1)
        assertEquals("hi", context.getSharedPreferences("settings", 0).getString("language", ""))
        val first = controller.get()
        waitUntil { controller.get() !== first }
        assertEquals("hi", controller.get().resources.configuration.locales[0].language)
    }

    /**
     * Share sends ACTION_SEND with the stored share URL as its text. Log-out removes the token,
     * starts Splash and finishes the screen. On a fresh main screen, back finishes the activity.
     */
    @Test fun shareSendsTheShareUrlLogOutReturnsToSplashAndBackLeaves() {
        signIn()
        val a = loaded(main())
        a.findViewById<View>(R.id.navshareApp).performClick()
        val share = nextStarted(a)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Play and win: https://matka-app.example/", share.getStringExtra(Intent.EXTRA_TEXT))
        a.findViewById<View>(R.id.navLogOut).performClick()
        assertEquals(Splash::class.java.name, nextStarted(a).component!!.className)
        assertEquals(null, prefs.getString("token", null))
        assertTrue(a.isFinishing)

        val b = main()
        b.onBackPressed()
        assertTrue(b.isFinishing)
    }
}
