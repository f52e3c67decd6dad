package mh.matka

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.screen.BetBulkActivity
import mh.matka.screen.GameRates
import mh.matka.screen.GameTypes
import mh.matka.screen.MainActivity
import mh.matka.screen.SingleBet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SingleBetTest : AppTestSupport() {

    private fun intent(cls: Class<*>, type: String, open: String = "11:58 PM", close: String = "11:59 PM") =
        Intent(context, cls).putExtra("open_time", open).putExtra("close_time", close)
            .putExtra("games_name", "KALYAN").putExtra("type", type)

    /** The bet screen of [type] for a signed-in user with limits 10..10000 and 1000 points. */
    private fun bet(type: String, open: String = "11:58 PM", close: String = "11:59 PM"): SingleBet {
        if (Common.token.isEmpty()) signIn()
        prefs.edit().putString("min_limit", "10").putString("max_limit", "10000").commit()
        return Robolectric.buildActivity(SingleBet::class.java, intent(SingleBet::class.java, type, open, close)).setup().get()
    }

    /** Enters [number] ("open-close" for the two-part types) at [points] and taps Add. */
    private fun SingleBet.add(number: String, points: String = "10") {
        if (number.contains("-")) { openPart.setText(number.substringBefore("-")); closePart.setText(number.substringAfter("-")) }
        else autocompleteSingleDigit.setText(number)
        etBidAmount.setText(points)
        findViewById<View>(R.id.tvAddBid).performClick()
    }

    private fun SingleBet.submitAndWait(): String {
        findViewById<View>(R.id.tvSubmitBid).performClick()
        waitUntil { dialogText() != null }
        return dialogText()!!
    }

    @Test fun gameTypesOpenEachScreenWithItsTypeAndHideBothSidedRowsAfterOpenTime() {
        // An app language whose month names are not English still shows the rows before the open time.
        context.getSharedPreferences("settings", 0).edit().putString("language", "hi").commit()
        try {
            val types = Robolectric.buildActivity(GameTypes::class.java, intent(GameTypes::class.java, "")).setup().get()
            assertEquals(View.VISIBLE, types.binding.llJodi.visibility)
            for ((row, cls, type) in listOf(Triple(types.binding.jodi, SingleBet::class, "Jodi Digit"),
                    Triple(types.binding.cycleJodi, SingleBet::class, "Cycle Jodi"), Triple(types.binding.redBrecket, BetBulkActivity::class, "Red Bracket"))) {
                row.performClick()
                val next = shadowOf(types).nextStartedActivity
                assertEquals(cls.java.name, next.component!!.className)
                assertEquals(listOf(type, "KALYAN", "11:58 PM"), listOf("type", "games_name", "open_time").map { next.getStringExtra(it) })
            }
        } finally { Locale.setDefault(Locale.US) }
        val b = Robolectric.buildActivity(GameTypes::class.java, intent(GameTypes::class.java, "", open = "12:00 AM")).setup().get().binding
        for (v in listOf(b.llJodi, b.jodiBulk, b.llcycleJodi, b.llredBracket, b.llfamliyJodi, b.llbasejjodi, b.llSangam))
            assertEquals(View.GONE, v.visibility)
        assertEquals(View.VISIBLE, b.singleDigit.visibility)
    }

    @Config(qualifiers = "h1000dp")
    @Test fun betsAreListedDeletedAndPlaced() {
        val a = bet("Single Pana")
        a.add("123", "100"); a.add("124", "50"); a.add("128", "100")
        val list = a.findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil { list.childCount == 3 }
        list.getChildAt(1).findViewById<View>(R.id.delete).performClick()
        assertEquals(listOf("123", "128"), a.bidList.map { it.digits })
        assertEquals("2" to "200", a.tvbid.text.toString() to a.bidTotal.text.toString())
        assertEquals("2 bid(s) placed successfully", a.submitAndWait())
        assertEquals("800", prefs.getString("wallet", ""))
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_bid_add_data).visibility)
        waitUntil { a.findViewById<TextView>(R.id.tvGameRate).text.toString() == "Game Rate: 10-1500" }
    }

    @Test fun eachTypeTakesOnlyItsNumbersAndTheServerPlacesThem() {
        val cases = listOf(
            Triple("Single Digit", listOf("0", "9"), "12"), Triple("Jodi Digit", listOf("00", "99"), "7"),
            Triple("Single Pana", listOf("123", "890"), "112"), Triple("Double Pana", listOf("112", "900"), "123"),
            Triple("Triple Pana", listOf("555"), "556"), Triple("SP Motor", listOf("1234"), "11"),
            Triple("DP Motor", listOf("12"), "5"), Triple("Half Sangam", listOf("1-234"), "12-234"),
            Triple("Full Sangam", listOf("123-455"), "12-456"), Triple("Cycle Jodi", listOf("1-2"), "1-"))
        val counts = mapOf("SP Motor" to 4, "DP Motor" to 2)   // 123 124 134 234; 112 122
        for ((type, good, bad) in cases) {
            val a = bet(type)
            good.forEach { a.add(it) }
            assertEquals(type, counts[type] ?: good.size, a.bidList.size)
            a.add(bad)
            assertEquals("Invalid number for $type", toastText())
            assertEquals(type, counts[type] ?: good.size, a.bidList.size)
            assertTrue(type, a.submitAndWait().endsWith("placed successfully"))
        }
    }

    @Test fun pointsOutsideTheLimitsOrWalletAndClosedMarketsAreRefused() {
        val a = bet("Single Digit", open = "12:00 AM")
        assertEquals(listOf("Close"), (0 until a.spGameType.count).map { a.spGameType.getItemAtPosition(it) })
        for ((points, msg) in listOf("" to "Enter a valid amount", "5" to "Minimum bid is 10 points", "10001" to "Maximum bid is 10000 points")) {
            a.add("5", points)
            assertEquals(msg, toastText())
        }
        a.add("5", "600"); a.add("6", "500")
        assertEquals("Not enough balance", toastText())
        assertEquals(listOf("Close"), a.bidList.map { it.type })
        server.setMarketStatus("KALYAN", false)
        assertEquals("KALYAN is closed for betting", a.submitAndWait())
        assertEquals(1, a.bidList.size)
        // After the close time the market takes no bets: the dialog closes the screen.
        val closed = bet("Single Digit", open = "12:00 AM", close = "12:01 AM")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("12:01 AM", dialog.findViewById<TextView>(R.id.tv_close_time).text.toString())
        dialog.findViewById<View>(R.id.btnContinue).performClick()
        assertTrue(closed.isFinishing)
    }

    @Test fun gameRatesListEachTypeWithItsMinAndMax() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.navGameRates.performClick()
        val next = nextStarted(main)
        assertEquals(GameRates::class.java.name, next.component!!.className)
        val rates = Robolectric.buildActivity(GameRates::class.java, next).setup().get()
        waitUntil { rates.binding.rateHolder.childCount == 7 }
        assertEquals("Single Digit - 10/95", rates.binding.rateHolder.getChildAt(0).findViewById<TextView>(R.id.tvSingle).text.toString())
    }
}
