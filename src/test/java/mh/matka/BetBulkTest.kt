/*
 * Robolectric tests of the bulk bet screen for each bet type: which numbers its grid offers, how
 * the digit filters narrow them, and what placing picked numbers does to the saved wallet.
 * Expected lists are built here, independently of the app's own rules. The tall h1000dp screen
 * lets enough grid rows lay out to be clicked.
 */
package mh.matka

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import mh.matka.models.DigitItem
import mh.matka.screen.BetBulkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class BetBulkTest : AppTestSupport() {

    private val digits = (0..9).map { "$it" }
    private val jodis = (0..99).map { "$it".padStart(2, '0') }
    /** Panas in the market's order: digits ascending with 0 counted as 10. */
    private val panas = (0..999).map { "$it".padStart(3, '0') }.filter { it.toList() == it.toList().sortedBy { c -> (c - '0' + 9) % 10 } }
    private fun kind(p: String) = p.toSet().size   // 3 SP, 2 DP, 1 TP

    private fun bulk(type: String, open: String = "11:58 PM"): BetBulkActivity {
        // startServer clears the token, so only the first screen in a test signs in; later screens
        // reuse the session and its wallet of 1000.
        if (Common.token.isEmpty()) signIn()
        prefs.edit().putString("min_limit", "10").putString("max_limit", "10000").commit()
        val intent = Intent(context, BetBulkActivity::class.java).putExtra("open_time", open).putExtra("close_time", "11:59 PM")
            .putExtra("games_name", "KALYAN").putExtra("type", type)
        return Robolectric.buildActivity(BetBulkActivity::class.java, intent).setup().get()
    }

    private fun BetBulkActivity.shown() = adapter.digitItemList.map { it.digit }.sorted()
    private fun BetBulkActivity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun BetBulkActivity.enter(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Picks the first [n] numbers of the grid, gives them [points] and submits; the answer shown. */
    private fun BetBulkActivity.place(n: Int, points: String): String {
        val grid = findViewById<RecyclerView>(R.id.rvSingleDigitBulkPoint)
        // Rows can be clicked only once the grid has laid out at least n of them.
        waitUntil { !grid.isLayoutRequested && grid.childCount >= n }
        (0 until n).forEach { grid.getChildAt(it).findViewById<View>(R.id.tv_digit_bulk).performClick() }
        etBidAmount.setText(points)
        tap(R.id.tvSubmitBid)
        waitUntil { dialogText() != null }
        return dialogText()!!
    }

    @Test fun listTypesOfferTheirNumbersAndPlaceOneBetPerPick() {
        val lists = mapOf("Single Digit Bulk" to digits, "Jodi Bulk" to jodis, "Single Pana Bulk" to panas.filter { kind(it) == 3 },
            "Double Pana Bulk" to panas.filter { kind(it) == 2 }, "Triple Pana Bulk" to panas.filter { kind(it) == 1 },
            "Red Bracket" to listOf("00", "05", "11", "16", "22", "27", "33", "38", "44", "49", "50", "55", "61", "66", "72", "77", "83", "88", "94", "99"))
        for ((type, numbers) in lists) assertEquals(type, numbers, bulk(type).shown())
        val a = bulk("Jodi Bulk")
        // Three jodis at 100 points each take 300 from the wallet of 1000, leaving 700, and the
        // picks are cleared afterwards.
        assertEquals("3 bid(s) placed successfully", a.place(3, "100"))
        assertEquals("700", prefs.getString("wallet", ""))
        assertTrue(a.adapter.getDigitList().none { it.isSelected })
        // More than the wallet holds is refused before anything is sent.
        a.place(3, "300")
        assertEquals("Not enough balance", toastText())
        assertEquals("700", prefs.getString("wallet", ""))
    }

    @Test fun motorsOfferEveryPanaOfTheDigitsAndPlaceThemInTheCloseSession() {
        val dp = bulk("DP Motor Bulk")
        dp.enter(R.id.et_three_digit, "12")
        // Digits 1 and 2 make only the double panas 112 and 122.
        assertEquals(listOf("112", "122"), dp.shown())
        // With the open time at 12:00 AM the open session has passed, so motor bids go into the
        // close session.
        val sp = bulk("SP Motor Bulk", open = "12:00 AM")
        sp.enter(R.id.et_three_digit, "1230")
        assertEquals(listOf("120", "123", "130", "230"), sp.shown())
        assertEquals("Close", sp.session())
        assertEquals("4 bid(s) placed successfully", sp.place(4, "10"))
    }

    @Test fun filtersSelectByTheEnteredDigits() {
        val t = bulk("SP DP TP")
        t.enter(R.id.et_one_digit, "5")
        // These are the panas whose digit sum ends in 5. Single panas show first, then the DP and
        // TP taps switch the kind, leaving only 555 for triple.
        val digit5 = panas.filter { it.sumOf { c -> c - '0' } % 10 == 5 }
        assertEquals(digit5.filter { kind(it) == 3 }, t.shown())
        t.tap(R.id.tv_dp)
        assertEquals(digit5.filter { kind(it) == 2 }, t.shown())
        t.tap(R.id.tv_tp)
        assertEquals(listOf("555"), t.shown())
        // New numbers show in full, though a filter was on.
        t.adapter.updateList(mutableListOf(DigitItem("123", "", "123", 0, false)))
        assertEquals(listOf("123"), t.shown())
        // Two Digit Panna needs both digits, Family Panna needs the pair at either end, Digit Base
        // Jodi needs a 3 anywhere, and Jodi Family needs either digit.
        val cases = listOf(
            Triple("Two Digit Panna", R.id.et_two_digit, panas.filter { '1' in it && '2' in it }),
            Triple("Family Panna", R.id.et_two_digit, panas.filter { it.startsWith("12") || it.endsWith("12") }),
            Triple("Digit Base Jodi", R.id.et_digitbasejodi, jodis.filter { '3' in it }),
            Triple("Jodi Family", R.id.et_two_digit_family_jodi, jodis.filter { it.any { c -> c in "12" } }))
        for ((type, field, expected) in cases) {
            val a = bulk(type)
            a.enter(field, if (type == "Digit Base Jodi") "3" else "12")
            assertEquals(type, expected, a.shown())
        }
    }

    @Test fun oddEvenOffersDigitsOrPanasOfTheChosenParity() {
        val a = bulk("Odd Even")
        a.tap(R.id.tv_odd_digit)
        assertEquals(listOf("1", "3", "5", "7", "9"), a.shown())
        a.tap(R.id.tv_all_panna)
        // All-panna with odd chosen lists the panas ending in an odd digit; switching to even and
        // then back to digits gives the even digits.
        assertEquals(panas.filter { it.last() in "13579" }, a.shown())
        a.tap(R.id.tv_even_digit)
        a.tap(R.id.tv_all_digit)
        assertEquals(listOf("0", "2", "4", "6", "8"), a.shown())
        assertEquals("2 bid(s) placed successfully", a.place(2, "10"))
    }
}
