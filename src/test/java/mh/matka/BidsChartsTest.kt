/*
 * Drives the wallet summary, bid history, winning history and chart screens under Robolectric
 * against the test server held in server. place first puts bids on that server over plain HTTP, so
 * each screen has real rows to load. Each screen is then built to its resumed state. Rows are read
 * through their view holders once waitUntil sees them bound, and date ranges are set through the
 * screens' own picker dialogs. Reloads are bracketed by queueThreads counts to check they start no
 * threads, and the chart is rebuilt after simulated process death to check its market survives.
 */
package mh.matka

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import mh.matka.screen.BidHistory
import mh.matka.screen.ChartMenu
import mh.matka.screen.Charts
import mh.matka.screen.DepositeFund
import mh.matka.screen.MyBids
import mh.matka.screen.WinningHistory
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BidsChartsTest : AppTestSupport() {

    /** Places main-market bids on the server as the bet screens do: (open_digit, close_pana, points). */
    private fun place(token: String, type: String, session: String, vararg bids: Triple<String, String, Int>) {
        // Each Triple becomes one bid object, and open_pana and close_digit are always sent empty:
        // Triple("", "280", 20) gives an empty open_digit, close_pana 280 and 20 points.
        val list = bids.joinToString(",") { (od, cp, pts) ->
            """{"open_pana":"","open_digit":"$od","close_pana":"$cp","close_digit":"","points":$pts}"""
        }
        // The request carries the signed-in token as a bearer header, and the body always names
        // the KALYAN market, so every bid placed here lands on that one market.
        val c = URL(server.baseUrl() + "api/bid/place").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer $token")
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.write("""{"game_name":"KALYAN","game_type":"$type","session":"$session","bids":[$list]}""".toByteArray())
        // Reading the response sends the request, and the assertion stops the test unless the
        // server answers success "1", so no screen is started before its bids exist.
        assertEquals("1", JSONObject(c.inputStream.reader().readText()).getString("success"))
    }

    /**
     * setup takes the activity through create, start and resume, so its first load has already
     * begun when this returns.
     */
    private fun <T : Activity> start(c: Class<T>) = Robolectric.buildActivity(c).setup().get()

    private fun Activity.list() = findViewById<RecyclerView>(R.id.recyclerview)

    /**
     * Rows are bound only after the screen's load finishes, so this waits until a holder exists at
     * that position; the !! on the next line relies on that wait.
     */
    private fun RecyclerView.text(row: Int, id: Int): String {
        waitUntil { findViewHolderForAdapterPosition(row) != null }
        return findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(id).text.toString()
    }

    /**
     * The notFound view is the screen's sign that a load gave no rows, so tests wait on it rather
     * than on the adapter count alone.
     */
    private fun Activity.notFound() = findViewById<View>(R.id.notFound).visibility == View.VISIBLE

    /** Picks a date in one of the screen's date pickers. */
    private fun Activity.pick(icon: Int, y: Int, m: Int, d: Int) {
        // Tapping the calendar icon opens a DatePickerDialog, which ShadowDialog then returns as
        // the latest dialog.
        findViewById<View>(icon).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // m is a calendar month from 1 to 12 and the picker counts months from 0: pick(icon, 2025,
        // 1, 6) sets 6 January 2025.
        picker.updateDate(y, m - 1, d)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the positive button's callback write the date into the
        // screen before the next pick or the filter tap.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Both ends of the range are set before Filter is tapped, from through ivCalander and to
     * through ivCalander1.
     */
    private fun Activity.filter(from: Triple<Int, Int, Int>, to: Triple<Int, Int, Int>) {
        pick(R.id.ivCalander, from.first, from.second, from.third)
        pick(R.id.ivCalander1, to.first, to.second, to.third)
        findViewById<View>(R.id.btFilter).performClick()
    }

    @Test fun myBidsShowsTheWalletAndOpensHistoriesAndDeposit() {
        signIn(wallet = 750.0)
        val a = start(MyBids::class.java)
        // The 750.0 wallet from signIn is shown with the rupee sign and no decimals.
        assertEquals("₹ 750", a.findViewById<TextView>(R.id.walletBalance).text.toString())
        // Each tile is tapped in turn, and the next started activity must be the screen paired
        // with that tile.
        for ((id, screen) in listOf(R.id.bidHistory to BidHistory::class.java, R.id.winningHistory to WinningHistory::class.java,
                R.id.layWallet to DepositeFund::class.java)) {
            a.findViewById<View>(id).performClick()
            assertEquals(screen.name, nextStarted(a).component!!.className)
        }
    }

    @Test fun bidHistoryShowsPlacedBidsAndTheFilterReloadsTheChosenRange() {
        val token = signIn()
        // A close-session bid has only a close pana, which is why the row hides the open-digit
        // layout checked below.
        place(token, "Single Pana", "Close", Triple("", "280", 20))
        val a = start(BidHistory::class.java)
        val rows = a.list()
        assertEquals("KALYAN", rows.text(0, R.id.gameName))
        assertEquals("Single Pana", rows.text(0, R.id.gameType))
        assertEquals("Close", rows.text(0, R.id.session))
        assertEquals("280", rows.text(0, R.id.closePana))
        assertEquals("20", rows.text(0, R.id.bidAmount))
        // Only the prefix is compared: today's ISO date and the time label, so the check holds at
        // any clock time.
        assertTrue(rows.text(0, R.id.tranDate).startsWith("${LocalDate.now()}, Time:- "))
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layOpenDigit).visibility)

        // A range in early 2025 holds none of today's bids, so the list must empty and the
        // notFound view must show.
        a.filter(Triple(2025, 1, 6), Triple(2025, 1, 8))
        assertEquals("2025-01-06", a.findViewById<TextView>(R.id.fromDate).text.toString())
        waitUntil { a.notFound() }
        assertEquals(0, rows.adapter!!.itemCount)

        // Threads are counted before the second filter so the load that follows can be shown to
        // start none.
        val threads = queueThreads()
        val today = LocalDate.now()
        // Widening the range to end today brings the single placed bid back.
        a.filter(Triple(2025, 1, 6), Triple(today.year, today.monthValue, today.dayOfMonth))
        waitUntil { rows.adapter!!.itemCount == 1 && !a.notFound() }
        assertEquals("each load starts no threads of its own", threads, queueThreads())
    }

    @Test fun winHistoryShowsWinningBidsWithWinningPointsForTheChosenDates() {
        val token = signIn()
        // The two Single Digit open bids are on 3 and 4, and only 3 matches the result set next,
        // so the list holds exactly one row.
        place(token, "Single Digit", "Open", Triple("3", "", 100), Triple("4", "", 50))
        server.setMarketResult("KALYAN", "157-280")   // open digit 1+5+7 = 13 -> 3
        val a = start(WinningHistory::class.java)
        val rows = a.list()
        assertEquals("3", rows.text(0, R.id.open_digit))
        assertEquals("100", rows.text(0, R.id.bidAmount))
        assertEquals("950", rows.text(0, R.id.winningAmt))   // Single Digit pays 95 per 10
        assertEquals(1, rows.adapter!!.itemCount)

        // The same early-2025 range gives no wins either.
        a.filter(Triple(2025, 1, 6), Triple(2025, 1, 8))
        waitUntil { a.notFound() }
    }

    @Test fun chartMenuListsMarketsAndChartsShowEachDatesResults() {
        signIn()
        val menu = start(ChartMenu::class.java)
        val names = menu.list()
        // The menu lists six markets with KALYAN at position 3, and tapping that row starts
        // Charts.
        waitUntil { names.adapter!!.itemCount == 6 }
        assertEquals("KALYAN", names.text(3, R.id.titleTv))
        names.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(Charts::class.java.name, nextStarted(menu).component!!.className)

        // The controller is kept in chart so the screen can later be paused, resumed and restored.
        val chart = Robolectric.buildActivity(Charts::class.java).setup()
        val rows = chart.get().list()
        assertEquals("Monday (06 Jan 2025)", rows.text(0, R.id.date))
        // Each pana is shown one digit per line, so 157 reads as 1, 5 and 7 on three lines.
        assertEquals("1\n5\n7", rows.text(0, R.id.open))
        // The jodi joins the open and close digits: 1+5+7 = 13 gives 3 and 2+8+0 = 10 gives 0,
        // hence 30.
        assertEquals("30", rows.text(0, R.id.jodi))
        assertEquals("2\n8\n0", rows.text(0, R.id.close))
        assertEquals("1\n2\n0", rows.text(2, R.id.open))
        assertEquals(3, rows.adapter!!.itemCount)

        val threads = queueThreads()
        // After pause and resume the list must again hold three rows, and the thread count must
        // not grow.
        chart.pause().resume()
        waitUntil { rows.adapter!!.itemCount == 3 }
        assertEquals("each resume starts no threads of its own", threads, queueThreads())

        // restoredAfterProcessDeath gets the chart controller and the key gameName, and the
        // restored screen must still load the same first date.
        val restored = restoredAfterProcessDeath(chart, "gameName").list()
        assertEquals("Monday (06 Jan 2025)", restored.text(0, R.id.date))
    }

    @Test fun aChartReloadThatFailsLeavesNoRowsToScrollInto() {
        signIn()
        // The market is set on Charts before the screen is built, because no intent is passed to
        // it here.
        Charts.gameName = "KALYAN"
        // Twenty-eight daily rows for February 2025, more than fit on screen, so the list can
        // scroll.
        val days = (1..28).joinToString(",") { d ->
            """{"date":"2025-02-${"%02d".format(d)}","open_panna":"157","open_digit":"3","close_panna":"280","close_digit":"0"}"""
        }
        // Common.baseUrl is pointed at an answering server whose reply is this successful chart of
        // those days.
        Common.baseUrl = answering("""{"success":"1","data":[$days]}""")
        val chart = Robolectric.buildActivity(Charts::class.java).setup()
        val rows = chart.get().list()
        // Waiting for laid-out children as well as the full adapter ensures rows are on screen
        // before the failing reload.
        waitUntil { rows.adapter!!.itemCount == 28 && rows.childCount > 0 }
        // The next reload gets a body that is not JSON.
        Common.baseUrl = answering("Service unavailable")
        chart.pause().resume()
        // The wait lasts until the latest dialog is no longer showing, which marks the end of the
        // failed reload.
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        // After the failure the list has nothing left to lay out, so even a 2000-pixel scroll
        // leaves no child views.
        rows.scrollBy(0, 2000)
        assertEquals(0, rows.childCount)
    }
}
