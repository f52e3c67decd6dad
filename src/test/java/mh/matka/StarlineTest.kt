package mh.matka

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.models.GameResult
import mh.matka.screen.StarChartActivity
import mh.matka.starline.StarWinActivity
import mh.matka.starline.StarlineActivity
import mh.matka.starline.StarlineAddBidActivity
import mh.matka.starline.StarlineBidHistoryActivity
import mh.matka.starline.StarlineGameTypeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StarlineTest : AppTestSupport() {

    private fun limits() = prefs.edit().putString("min_limit", "10").putString("max_limit", "10000").commit()

    private fun betScreen(market: String, type: String): StarlineAddBidActivity {
        StarlineAddBidActivity.gameResult = GameResult(games_name = market)
        StarlineAddBidActivity.marketType = type
        return Robolectric.buildActivity(StarlineAddBidActivity::class.java).setup().get()
    }

    @Test fun marketsShowTimeAndResultOpenGameTypesOrCloseDialogAndRates() {
        signIn()
        val a = Robolectric.buildActivity(StarlineActivity::class.java).setup().get()
        waitUntil { a.marketList.size == 4 }
        val r = rows(a.rvGame)
        assertEquals("10:00 AM", r[0].text(R.id.tvTime))
        assertEquals("236-1", r[0].text(R.id.marketId))
        assertEquals("***-**-***", r[1].text(R.id.marketId))
        r[1].performClick()
        assertEquals(StarlineGameTypeActivity::class.java.name, nextStarted(a).component!!.className)
        assertEquals("01:00 PM", StarlineGameTypeActivity.gameResult.games_name)
        r[0].performClick()   // result declared: closed
        val closed = ShadowDialog.getLatestDialog()
        assertEquals("10:00 AM", closed.findViewById<TextView>(R.id.marketName).text)
        a.cardStarlineRates.performClick()
        waitUntil { ShadowDialog.getLatestDialog() != closed }
        val msg = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals("Single Digit : 100\nSingle Pana : 1600\nDouble Pana : 3200\nTriple Pana : 10000", msg)
    }

    @Test fun eachTypeRefusesWrongNumberBadAmountAndOverWalletThenPlaces() {
        signIn(wallet = 1000.0)
        limits()
        var wallet = 1000
        for ((type, wrong, good) in listOf(Triple("Single Digit", "12", "7"), Triple("Single Pana", "112", "123"),
                Triple("Double Pana", "123", "112"), Triple("Triple Pana", "112", "777"))) {
            val a = betScreen("01:00 PM", type)
            enter(a, wrong, "50")
            assertEquals("Enter a valid $type", toastText())
            enter(a, good, "5")
            assertEquals("Minimum bid is 10 points", toastText())
            enter(a, good, "20000")
            assertEquals("Maximum bid is 10000 points", toastText())
            enter(a, good, "600")
            enter(a, good, "500")   // with the 600 already listed, more than the wallet
            assertEquals(context.getString(R.string.not_enough_balance), toastText())
            assertEquals(1, a.bidList.size)
            a.bidList.clear()
            enter(a, good, "50")
            place(a)
            wallet -= 50
            assertEquals("1 bid(s) placed successfully", dialogText())
            assertEquals("$wallet", prefs.getString("wallet", ""))
            assertEquals("$wallet", a.walletBalance.text.toString())
        }
        // The server's refusal is shown and the bids stay listed.
        server.setMarketStatus("04:00 PM", false)
        val a = betScreen("04:00 PM", "Single Digit")
        enter(a, "3", "50")
        a.findViewById<View>(R.id.btSubmit).performClick()
        waitUntil { dialogText() == "04:00 PM is closed for betting" }
        assertEquals(1, a.bidList.size)
        assertEquals("$wallet", prefs.getString("wallet", ""))
    }

    @Test fun bidAndWinHistoryForChosenDates() {
        signIn()
        for ((type, n) in listOf("Single Digit" to "0", "Single Pana" to "479", "Double Pana" to "112")) {
            val a = betScreen("01:00 PM", type)
            enter(a, n, "10")
            place(a)
        }
        server.setMarketResult("01:00 PM", "479")
        val bids = Robolectric.buildActivity(StarlineBidHistoryActivity::class.java).setup().get()
        waitUntil { rows(bids.binding.recyclerview).size == 3 }
        assertEquals(listOf("112", "479", "0"), rows(bids.binding.recyclerview).map {
            if (it.findViewById<View>(R.id.layOpenDigit).visibility == View.VISIBLE) it.text(R.id.open_digit) else it.text(R.id.openPana)
        })
        val wins = Robolectric.buildActivity(StarWinActivity::class.java).setup().get()
        waitUntil { wins.bidList.size == 2 }
        val w = rows(wins.binding.recyclerview)
        assertEquals("479", w[0].text(R.id.openPana))
        assertEquals("0", w[1].text(R.id.open_digit))
        assertEquals("100", w[1].text(R.id.winningAmt))
        val threads = queueThreads()
        for (a in listOf(bids, wins)) {
            filter(a, Triple(2025, 0, 1), Triple(2025, 0, 31))
            waitUntil { a.findViewById<View>(R.id.notFound).visibility == View.VISIBLE }
            assertEquals(0, a.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount)
        }
        assertEquals("each load starts no threads of its own", threads, queueThreads())
    }

    @Test fun chartShowsTheMarketsResultsByDate() {
        signIn()
        val list = Robolectric.buildActivity(StarlineActivity::class.java).setup().get()
        waitUntil { list.marketList.size == 4 }
        rows(list.rvGame)[0].findViewById<View>(R.id.ll_chart).performClick()
        assertEquals(StarChartActivity::class.java.name, nextStarted(list).component!!.className)
        val chart = Robolectric.buildActivity(StarChartActivity::class.java).setup()
        val a = chart.get()
        waitUntil { a.itemList.size == 3 }
        assertEquals(listOf("145-0", "368-7", "236-1"), a.itemList.map { it.open_number })

        val restored = restoredAfterProcessDeath(chart, "gameName")
        waitUntil { restored.itemList.size == 3 }
    }
}
