/*
 * Covers the galidisawar markets: the rate card and market list, the bet screen for Left Digit,
 * Right Digit and Jodi Digit, the bid and win histories, and the chart. betScreen sets the market
 * and bet type on GalidisawarBidActivity's companion properties, then builds the screen with no
 * extras. Bids then go through enter and place, and the history and chart screens read back what
 * the server stored. What one screen hands to the next is checked on the target's companion
 * properties, such as GalidisawarGameTypeActivity.galidisawarModel.
 */
package mh.matka

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.galidisawar.GalidisawarActivity
import mh.matka.galidisawar.GalidisawarBidActivity
import mh.matka.galidisawar.GalidisawarBidHistoryActivity
import mh.matka.galidisawar.GalidisawarChartActivity
import mh.matka.galidisawar.GalidisawarGameTypeActivity
import mh.matka.galidisawar.GalidisawarWinHistoryActivity
import mh.matka.models.GalidisawarModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GalidisawarTest : AppTestSupport() {

    private fun betScreen(market: String, type: String): GalidisawarBidActivity {
        // Both values must be set before the build, because setup runs onCreate at once.
        GalidisawarBidActivity.galidisawarModel = GalidisawarModel(games_name = market)
        GalidisawarBidActivity.marketType = type
        return Robolectric.buildActivity(GalidisawarBidActivity::class.java).setup().get()
    }

    @Test fun rateCardAndMarketsOpenGameTypesCloseDialogAndChart() {
        signIn()
        val a = Robolectric.buildActivity(GalidisawarActivity::class.java).setup().get()
        // Four markets in the list and one rate card in the container.
        waitUntil { a.marketList.size == 4 && a.containerLayout.childCount == 1 }
        val card = (a.containerLayout.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals(4, card.childCount)
        // The card's fourth rate row reads Jodi Digit with the range 10-950.
        assertEquals("Jodi Digit 10-950", card.getChildAt(3).run { text(R.id.tvType) + " " + text(R.id.tvRange) })
        val r = rows(a.rvGame)
        // The first market shows a result and the second the masked placeholder; tapping the
        // second opens its game types.
        assertEquals(listOf("37", "***-**-***"), r.take(2).map { it.text(R.id.marketId) })
        r[1].performClick()
        assertEquals(GalidisawarGameTypeActivity::class.java.name, nextStarted(a).component!!.className)
        assertEquals("FARIDABAD", GalidisawarGameTypeActivity.galidisawarModel.games_name)
        r[3].performClick()   // status closed
        // A closed market shows a dialog naming it instead of starting a screen.
        assertEquals("GALI", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.marketName).text)
        // The chart link on a row opens the chart for that row's market.
        r[1].findViewById<View>(R.id.ll_chart).performClick()
        assertEquals(GalidisawarChartActivity::class.java.name, nextStarted(a).component!!.className)
        assertEquals("FARIDABAD", GalidisawarChartActivity.gameName)
    }

    @Test fun eachTypeRefusesWrongNumberBadAmountAndOverWalletThenPlaces() {
        signIn(wallet = 1000.0)
        // These limits of 10 to 10000 points drive the amount checks below.
        prefs.edit().putString("min_limit", "10").putString("max_limit", "10000").commit()
        var wallet = 1000
        // Each type gets a number its form refuses and one it accepts: a single digit for left and
        // right, two digits for jodi.
        for ((type, wrong, good) in listOf(Triple("Left Digit", "12", "6"), Triple("Right Digit", "x", "5"),
                Triple("Jodi Digit", "7", "60"))) {
            val a = betScreen("FARIDABAD", type)
            // The refusals are checked in order: wrong number, zero amount, over 10000, over the
            // wallet; none of them adds a bid.
            enter(a, wrong, "50")
            assertEquals("Enter a valid $type", toastText())
            enter(a, good, "0")
            assertEquals(context.getString(R.string.enter_a_valid_amount), toastText())
            enter(a, good, "10001")
            assertEquals("Maximum bid is 10000 points", toastText())
            // wallet + 1 stays under the 10000 maximum, so only the balance check refuses it.
            enter(a, good, "${wallet + 1}")
            assertEquals(context.getString(R.string.not_enough_balance), toastText())
            assertEquals(0, a.bidList.size)
            // The bids of 50 and 20 are placed together, so the wallet drops by 70 each round:
            // 1000, 930, 860, 790.
            enter(a, good, "50")
            enter(a, good, "20")
            place(a)
            wallet -= 70
            assertEquals("2 bid(s) placed successfully", dialogText())
            assertEquals("$wallet", prefs.getString("wallet", ""))
        }
        // The bets as the server stored them: a jodi is its left and right digit.
        val h = Robolectric.buildActivity(GalidisawarBidHistoryActivity::class.java).setup().get()
        // Six bids in all, newest first and two per type, so the even positions give one bid of
        // each type in reverse order of placing.
        waitUntil { h.bidList.size == 6 }
        // A left bid keeps an empty right digit and a right bid an empty left digit, hence the
        // doubled and trailing spaces.
        assertEquals(listOf("Jodi Digit 6 0", "Right Digit  5", "Left Digit 6 "),
            h.bidList.filterIndexed { i, _ -> i % 2 == 0 }.map { "${it.game_type} ${it.left_digit} ${it.right_digit}" })
    }

    @Test fun bidAndWinHistoryForChosenDatesAndChart() {
        signIn()
        // One 10-point bid of each type on FARIDABAD.
        for ((type, n) in listOf("Left Digit" to "6", "Right Digit" to "5", "Jodi Digit" to "60")) {
            val a = betScreen("FARIDABAD", type)
            enter(a, n, "10")
            place(a)
        }
        // Result 60 makes the left 6 and the jodi 60 win while the right 5 loses, so there are two
        // winning rows.
        server.setMarketResult("FARIDABAD", "60")
        val bids = Robolectric.buildActivity(GalidisawarBidHistoryActivity::class.java).setup().get()
        waitUntil { bids.bidList.size == 3 }
        val wins = Robolectric.buildActivity(GalidisawarWinHistoryActivity::class.java).setup().get()
        val winList = wins.findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil { winList.adapter!!.itemCount == 2 }
        val w = rows(winList)
        // The jodi row shows both digits, and the left row hides its close field.
        assertEquals(listOf("6 0", "6"), w.map { it.text(R.id.openPana) + if (it.findViewById<View>(R.id.layClosePana).visibility == View.VISIBLE) " " + it.text(R.id.closePana) else "" })
        for (a in listOf(bids, wins)) {
            // A range in early 2025 holds none of today's bids, so both screens show a toast and
            // empty their lists.
            filter(a, Triple(2025, 0, 1), Triple(2025, 0, 31))
            waitUntil { toastText() == "No data found" }
            assertEquals(0, a.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount)
            // Resetting the toasts lets the next screen's wait see its own "No data found".
            ShadowToast.reset()
        }
        GalidisawarChartActivity.gameName = "FARIDABAD"
        val screen = Robolectric.buildActivity(GalidisawarChartActivity::class.java).setup()
        val chart = screen.get()
        // Two chart rows, the first dated 2025-01-08 with 60.
        waitUntil { chart.itemList.size == 2 }
        assertEquals("2025-01-08 60", chart.itemList[0].run { "$result_date $open_number" })
        assertEquals("60", chart.itemList[1].open_number)
        // The restored chart must still find its market and load both rows.
        val restored = restoredAfterProcessDeath(screen, "gameName")
        waitUntil { restored.itemList.size == 2 }
    }
}
