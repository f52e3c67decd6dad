/*
 * Tests the side games: the games menu and the web games, Dragon Tiger, the spin wheel, the
 * jackpot slots, GameLogic's payouts and encryptAES. DealtDeck replaces a game's deck so rounds
 * deal known cards. serverWallet reads the balance from the test server, so a test can wait until
 * a game has sent its new total. The game screens load the wallet when they open and refuse bets
 * until it has loaded. Other tests count queue threads, or destroy screens mid-round and then
 * check that no round finished afterwards.
 */
package mh.matka

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import mh.matka.models.Card
import mh.matka.models.Card.Suit.HEARTS
import mh.matka.models.Card.Suit.SPADES
import mh.matka.models.CardDeck
import mh.matka.screen.DragonTigerGameActivity
import mh.matka.screen.Jeckpot
import mh.matka.screen.MoreGameActivity
import mh.matka.screen.MoreGamePlayActivity
import mh.matka.screen.SpinWheelActivity
import mh.matka.utils.GameLogic
import mh.matka.utils.GameResult
import mh.matka.utils.GameResult.BetType
import mh.matka.utils.GameResult.GameOutcome
import mh.matka.utils.HistoryAdapter
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.time.Duration
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject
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
class GamesTest : AppTestSupport() {

    /** A deck that deals the given cards in order. */
    class DealtDeck(vararg cards: Card) : CardDeck() {
        /**
         * Cards are dealt from the front in the order given; asking for more cards than were given
         * makes removeAt throw.
         */
        val left = cards.toMutableList()
        override fun dealCard(): Card = left.removeAt(0)
    }

    private fun serverWallet(): Double {
        val c = URL(server.baseUrl() + "api/wallet").openConnection() as HttpURLConnection
        // Common.token is the token the app holds after signIn.
        c.setRequestProperty("Authorization", "Bearer ${Common.token}")
        // The wallet arrives as a string and is converted, so it compares as a Double with the
        // screens' totals.
        return JSONObject(c.inputStream.reader().readText()).getJSONObject("data").getString("wallet").toDouble()
    }

    /**
     * Reified, so start<DragonTigerGameActivity>() needs no class argument.
     */
    private inline fun <reified A : android.app.Activity> start(): A = Robolectric.buildActivity(A::class.java).setup().get()

    /**
     * Spin wheel views are looked up from the window's decor view, with the view type given at the
     * call site.
     */
    private fun <T : View> View.v(id: Int): T = findViewById(id)

    @Test fun menuCardsOpenTheirGamesAndWebGamesLoadTheUsersUrlWithBackWalkingHistory() {
        // The userid extra, 7, is appended to each web game URL.
        val menu = Robolectric.buildActivity(MoreGameActivity::class.java,
            Intent(context, MoreGameActivity::class.java).putExtra("userid", "7")).setup().get()
        // Taps a card and returns the activity intent it started.
        fun open(card: View): Intent { card.performClick(); return shadowOf(menu).nextStartedActivity }
        assertEquals(Jeckpot::class.java.name, open(menu.binding.cvJeckpot).component!!.className)
        assertEquals(SpinWheelActivity::class.java.name, open(menu.binding.cvSpinWheel).component!!.className)
        assertEquals(DragonTigerGameActivity::class.java.name, open(menu.binding.cvDragonTiger).component!!.className)
        // Web games open MoreGamePlayActivity with the page address in the url extra.
        assertEquals("https://games-backend.example/matka/playchicken.php?userid=7", open(menu.binding.chickenRoad).getStringExtra("url"))
        val aviator = open(menu.binding.cvAviator)
        assertEquals(MoreGamePlayActivity::class.java.name, aviator.component!!.className)
        val url = "https://games-backend.example/matka/playavitor.php?userid=7"
        assertEquals(url, aviator.getStringExtra("url"))

        val play = Robolectric.buildActivity(MoreGamePlayActivity::class.java, aviator).setup().get()
        val web = shadowOf(play.binding.webView)
        assertEquals(url, web.lastLoadedUrl)
        // Two history entries give the first back press a page to go back to.
        web.pushEntryToHistory(url)
        web.pushEntryToHistory("$url#round2")
        // The first back press calls goBack once and keeps the screen; the second finishes it.
        play.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(play.isFinishing)
        play.onBackPressed()
        assertTrue(play.isFinishing)
    }

    @Test fun dragonTigerRoundPaysTheWinnerSendsTheBalanceAndListsTheRound() {
        signIn(wallet = 1000.0)
        val dt = start<DragonTigerGameActivity>()
        waitUntil { dt.balanceText.text == "Balance: ₹1000.00" }
        // Rank 13 against rank 2 makes Dragon win.
        dt.gameLogic.deck = DealtDeck(Card(13, SPADES), Card(2, HEARTS))
        dt.dragonBetButton.performClick()
        dt.chipButtons.getChildAt(3).performClick()   // ₹100
        // Choosing a side and a chip enables Deal.
        assertTrue(dt.dealButton.isEnabled)
        dt.dealButton.performClick()
        assertFalse("no second deal while the cards are out", dt.dealButton.isEnabled)
        // A Dragon win on a 100 bet pays 200, so the server moves from 1000 to 1100.
        waitUntil { serverWallet() == 1100.0 }
        assertEquals("Balance: ₹1100.00", dt.balanceText.text.toString())
        // The round is stored locally with both ranks, the 200 payout and the balance after it.
        val stored = dt.dbHelper.getRecentResults(10).single() as GameResult
        assertEquals(listOf(13, 2, 200.0, 1100.0), listOf(stored.dragonCard.rank, stored.tigerCard.rank, stored.winAmount, stored.balanceAfter))
        waitUntil { dt.recentResultsRecycler.findViewHolderForAdapterPosition(0) != null }
        val row = dt.recentResultsRecycler.findViewHolderForAdapterPosition(0) as HistoryAdapter.HistoryViewHolder
        assertEquals("DRAGON", row.resultText.text.toString())
        assertEquals("+₹200", row.amountText.text.toString())

        // A tie gives a Dragon bet its stake back: the row shows it paid back, not lost.
        dt.gameLogic.deck = DealtDeck(Card(5, SPADES), Card(5, HEARTS))
        dt.dragonBetButton.performClick()
        dt.chipButtons.getChildAt(3).performClick()
        dt.dealButton.performClick()
        waitUntil { (dt.recentResultsRecycler.findViewHolderForAdapterPosition(0) as? HistoryAdapter.HistoryViewHolder)?.resultText?.text == "TIE" }
        val tie = dt.recentResultsRecycler.findViewHolderForAdapterPosition(0) as HistoryAdapter.HistoryViewHolder
        // The 100 stake comes back, shown as +₹100 in the win colour, and the balance stays at
        // 1100.
        assertEquals("+₹100", tie.amountText.text.toString())
        assertEquals(context.getColor(R.color.win_color), tie.amountText.currentTextColor)
        assertEquals(1100.0, dt.wallet.balance, 0.0)
    }

    @Test fun gamesTakeNoBetWhileTheWalletIsNotLoaded() {
        signIn(wallet = 1000.0)
        // Every wallet call answers success 0, so no game ever gets a balance.
        Common.baseUrl = answering("""{"success":"0"}""")
        val jp = start<Jeckpot>()
        val sw = start<SpinWheelActivity>()
        val dt = start<DragonTigerGameActivity>()
        // The wait ends once no dialog is still showing, which marks the end of the loading
        // attempts.
        waitUntil { ShadowDialog.getShownDialogs().none { it.isShowing } }
        jp.bidInput.setText("100")
        jp.bidButton.performClick()
        // With no balance loaded each game refuses a 100 bid: the jackpot and the wheel say so,
        // and Dragon Tiger keeps Deal disabled.
        assertEquals("Not enough balance!", jp.resultText.text.toString())
        val root = sw.window.decorView
        root.v<EditText>(R.id.bidInput).setText("100")
        root.v<Button>(R.id.spinButton).performClick()
        assertEquals("Not enough balance", root.v<TextView>(R.id.resultText).text.toString())
        dt.dragonBetButton.performClick()
        dt.chipButtons.getChildAt(3).performClick()
        assertFalse(dt.dealButton.isEnabled)
    }

    @Test fun gamesLoadTheWalletInMarathi() {
        signIn(wallet = 1000.0)
        // With the language set to mr, each game must still load the 1000 balance.
        context.getSharedPreferences("settings", 0).edit().putString("language", "mr").commit()
        val jp = start<Jeckpot>()
        val sw = start<SpinWheelActivity>()
        val dt = start<DragonTigerGameActivity>()
        waitUntil { ShadowDialog.getShownDialogs().none { it.isShowing } }
        assertEquals(1000.0, jp.wallet.balance, 0.0)
        // The wheel's label still reads 1000.0 with one decimal place under this setting.
        assertEquals("Wallet: ₹1000.0", sw.window.decorView.v<TextView>(R.id.balanceText).text.toString())
        assertEquals(1000.0, dt.wallet.balance, 0.0)
    }

    @Test fun gamesLeftMidRoundFinishNothingAfterwards() {
        signIn(wallet = 1000.0)
        val dtc = Robolectric.buildActivity(DragonTigerGameActivity::class.java).setup()
        val jpc = Robolectric.buildActivity(Jeckpot::class.java).setup()
        val swc = Robolectric.buildActivity(SpinWheelActivity::class.java).setup()
        val (dt, jp, sw) = Triple(dtc.get(), jpc.get(), swc.get())
        waitUntil { ShadowDialog.getShownDialogs().none { it.isShowing } }
        // Each game starts a round and is left at once: Dragon Tiger through the confirm dialog's
        // positive button, the others through their back buttons.
        dt.dragonBetButton.performClick()
        dt.chipButtons.getChildAt(3).performClick()
        dt.dealButton.performClick()
        dt.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        jp.bidInput.setText("100")
        jp.bidButton.performClick()
        jp.backBt.performClick()
        val root = sw.window.decorView
        root.v<EditText>(R.id.bidInput).setText("100")
        root.v<Button>(R.id.spinButton).performClick()
        root.v<View>(R.id.backBt).performClick()
        // All three must be finishing, and each is destroyed before its round could end.
        for (c in listOf(swc, jpc, dtc)) { assertTrue(c.get().isFinishing); c.pause().stop().destroy() }
        Thread.sleep(2500)   // the reels stop by the clock
        // Ten seconds of main-looper time would end every round, yet the texts must still read
        // mid-round, so no delayed step ran after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals("Dealing cards...", dt.gameStatusText.text.toString())
        assertEquals("Spinning...", jp.resultText.text.toString())
        assertEquals("Spinning…", root.v<TextView>(R.id.resultText).text.toString())
    }

    @Test fun dragonTigerRefusesAmountsBelowTenAndBetsTheWalletCannotCover() {
        signIn(wallet = 50.0)
        val dt = start<DragonTigerGameActivity>()
        waitUntil { dt.balanceText.text == "Balance: ₹50.00" }
        // Amounts under 10 are refused and leave the current bid at zero.
        dt.bidAmountInput.setText("5")
        dt.addAmount.performClick()
        assertEquals("Minimum 10 amount added", ShadowToast.getTextOfLatestToast())
        assertEquals(0.0, dt.currentBidAmount, 0.0)
        // 60 is more than the 50 wallet, so Deal stays disabled and a forced tap only shows a
        // toast without starting a round.
        dt.bidAmountInput.setText("60")
        dt.addAmount.performClick()
        dt.tieBetButton.performClick()
        assertFalse(dt.dealButton.isEnabled)
        dt.dealButton.performClick()
        assertEquals("Insufficient balance!", ShadowToast.getTextOfLatestToast())
        assertEquals(50.0, dt.wallet.balance, 0.0)
        assertFalse(dt.gameInProgress)
        // After 40 is entered the bet fits the wallet and Deal is enabled.
        dt.bidAmountInput.setText("40")
        dt.addAmount.performClick()
        assertTrue(dt.dealButton.isEnabled)
    }

    @Test fun gameLogicOutcomesAndPayoutsThroughRounds() {
        val logic = GameLogic()
        // Each round gets a fresh two-card deck, Dragon's card first and Tiger's second, and a 100
        // stake.
        fun round(bet: BetType, dragon: Int, tiger: Int) =
            logic.also { it.deck = DealtDeck(Card(dragon, HEARTS), Card(tiger, SPADES)) }.playGame(bet, 100.0)
        // For 100: a winning side bet pays 200 and a losing one 0, a tie returns a side bet's 100,
        // and a winning Tie bet pays 900.
        val cases = listOf(
            Triple(round(BetType.DRAGON, 13, 2), GameOutcome.DRAGON_WIN, 200.0),
            Triple(round(BetType.TIGER, 13, 2), GameOutcome.DRAGON_WIN, 0.0),
            Triple(round(BetType.TIGER, 1, 2), GameOutcome.TIGER_WIN, 200.0),   // ace is lowest
            Triple(round(BetType.DRAGON, 1, 12), GameOutcome.TIGER_WIN, 0.0),
            Triple(round(BetType.DRAGON, 5, 5), GameOutcome.TIE, 100.0),        // suits differ, still a tie
            Triple(round(BetType.TIGER, 5, 5), GameOutcome.TIE, 100.0),
            Triple(round(BetType.TIE, 7, 7), GameOutcome.TIE, 900.0),
            Triple(round(BetType.TIE, 7, 8), GameOutcome.TIGER_WIN, 0.0))
        for ((r, outcome, win) in cases) {
            assertEquals(outcome, r.outcome)
            assertEquals(win, r.winAmount, 0.0)
        }
    }

    @Test fun spinWheelRefusesBadBidsThenPaysTheLandedMultiplierAndSendsTheBalance() {
        signIn(wallet = 1000.0)
        val sw = start<SpinWheelActivity>()
        val root = sw.window.decorView
        val balance = root.v<TextView>(R.id.balanceText)
        val result = root.v<TextView>(R.id.resultText)
        val bid = root.v<EditText>(R.id.bidInput)
        waitUntil { balance.text == "Wallet: ₹1000.0" }
        // Zero, negative and fractional bids, and one over 1000, are each refused, and the wallet
        // stays unchanged.
        for ((input, refusal) in listOf("0" to "Enter a valid amount", "-5" to "Enter a valid amount",
                "2.5" to "Enter a valid amount", "1001" to "Not enough balance")) {
            bid.setText(input)
            root.v<Button>(R.id.spinButton).performClick()
            assertEquals(refusal, result.text.toString())
            assertEquals("Wallet: ₹1000.0", balance.text.toString())
        }
        bid.setText("100")
        root.v<Button>(R.id.spinButton).performClick()
        waitUntil { result.text != "Spinning…" }
        // The wheel's eight segments, clockwise from the top: 1X, LOSE, 2X, LOSE, 3X, LOSE, 4X, LOSE.
        val angle = root.v<ImageView>(R.id.wheelImageView).rotation % 360f
        // The segment index is (360 - angle - 22.5) / 45, rounded down: at angle 0 that is 337.5 /
        // 45 = 7.5, giving index 7, LOSE.
        val landed = listOf(1, 0, 2, 0, 3, 0, 4, 0)[((360f - angle - 22.5f) / 45f).toInt()]
        // The shown multiplier is the digit before X in the result text, or 0 when there is none.
        val shown = Regex("(\\d)X").find(result.text)?.groupValues?.get(1)?.toInt() ?: 0
        assertEquals(landed, shown)
        if (shown == 0) assertEquals("You lost! Better luck next time", result.text.toString())
        // The 100 stake comes off 1000 and a multiplier n pays 100 * n back, so 2X leaves 1100.
        val after = 900.0 + 100 * shown
        assertEquals("Wallet: ₹$after", balance.text.toString())
        waitUntil { serverWallet() == after }
    }

    @Test fun jackpotRefusesBadBidsThenPaysByTheStoppedReelsAndSendsTheBalance() {
        signIn(wallet = 1000.0)
        val jp = start<Jeckpot>()
        waitUntil { jp.balanceText.text == "Wallet: ₹1000.0" }
        // The same bad inputs as on the wheel are refused, here with the jackpot's wording, and
        // the balance stays at 1000.
        for ((input, refusal) in listOf("0" to "Enter a valid amount", "x" to "Enter a valid amount",
                "2.5" to "Enter a valid amount", "1001" to "Not enough balance!")) {
            jp.bidInput.setText(input)
            jp.bidButton.performClick()
            assertEquals(refusal, jp.resultText.text.toString())
            assertEquals(1000.0, jp.wallet.balance, 0.0)
        }
        jp.bidInput.setText("100")
        jp.bidButton.performClick()
        waitUntil { jp.resultText.text != "Spinning..." }
        // Each reel's drawable must come from one of the game's slot images.
        val reels = listOf(jp.slotImage1, jp.slotImage2, jp.slotImage3).map { shadowOf(it.drawable).createdFromResId }
        assertTrue(reels.all { it in jp.slotImages })
        // After the 100 stake: three alike add 500, two alike 100, all different nothing.
        val after = 900.0 + when (reels.toSet().size) { 1 -> 500.0; 2 -> 100.0; else -> 0.0 }
        assertEquals(after, jp.wallet.balance, 0.0)
        waitUntil { serverWallet() == after }
    }

    @Test fun jackpotPaysFiveTimesForThreeAlikeReturnsTheStakeForTwoAndNothingElse() {
        signIn(wallet = 1000.0)
        val jp = start<Jeckpot>()
        waitUntil { jp.balanceText.text == "Wallet: ₹1000.0" }
        val threads = queueThreads()
        for ((reels, after) in listOf(listOf(2, 2, 2) to 1500.0, listOf(0, 3, 0) to 1600.0,
                listOf(4, 1, 1) to 1700.0, listOf(0, 1, 4) to 1700.0)) {
            // checkResult credits without taking the stake: three alike add 500, two alike 100 and
            // none 0, giving 1500, 1600, 1700 and 1700.
            jp.checkResult(100, reels)
            // A second of main-looper time lets each update run before the balance is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(after, jp.wallet.balance, 0.0)
        }
        // Only the final 1700 needs to reach the server.
        waitUntil { serverWallet() == 1700.0 }
        assertEquals("each update starts no threads of its own", threads, queueThreads())
    }

    @Test fun encryptAESTakesAFreshIvEachCallAndSendsIt() {
        // Encrypting the same token twice must give different bytes.
        val a = Base64.decode(encryptAES("YOUR_CALL_TOKEN", "YOUR_SECRET_KEY"), Base64.DEFAULT)
        assertFalse(a.contentEquals(Base64.decode(encryptAES("YOUR_CALL_TOKEN", "YOUR_SECRET_KEY"), Base64.DEFAULT)))
        // The key is the SHA-256 digest of the secret text.
        val key = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest("YOUR_SECRET_KEY".toByteArray()), "AES")
        // The first 16 bytes of the output are the IV and the rest is the ciphertext, which is
        // decrypted with AES-CBC and PKCS5 padding.
        val c = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, key, IvParameterSpec(a, 0, 16)) }
        assertEquals("YOUR_CALL_TOKEN", String(c.doFinal(a, 16, a.size - 16)))
    }
}
