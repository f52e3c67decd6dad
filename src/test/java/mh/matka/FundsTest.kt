/*
 * Exercises the wallet screens under Robolectric: the funds hub, UPI deposits, withdrawals by UPI
 * id and by bank, the request and passbook lists, the bank withdrawal form and the payment web
 * view. start signs in with a chosen wallet. It then copies the support number, the UPI id and the
 * deposit and withdraw limits from api/user/find-contact into prefs, where the screens read them
 * for their checks, so start must run before any screen is launched. call sends authorised
 * requests to the test server, both to set up data and to read back what a screen posted; requests
 * is built on it for the deposit and withdrawal lists. Lists are read by laying out their
 * RecyclerView by hand and taking its children.
 */
package mh.matka

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import mh.matka.screen.BankAddActivity
import mh.matka.screen.DepositeFund
import mh.matka.screen.Funds
import mh.matka.screen.PaymentWebViewActivity
import mh.matka.screen.Transactions
import mh.matka.screen.WithdrawFund
import mh.matka.screen.WithdrawRequests
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FundsTest : AppTestSupport() {
    /**
     * start sets this and call sends it as the bearer token; because the property is lateinit,
     * calling call before start throws.
     */
    private lateinit var token: String

    /** Signs in and saves the limits and UPI ids from api/user/find-contact, as MainActivity does. */
    private fun start(wallet: Double = 1000.0) {
        token = signIn(wallet = wallet)
        // The contact payload holds the support number, the UPI id and six limit values, all read
        // as strings.
        val d = call("GET", "api/user/find-contact").getJSONObject("data")
        // Values are stored under the keys the screens read: what_support becomes admin_mobile and
        // gpay_upi becomes upi_google.
        val e = prefs.edit().putString("admin_mobile", d.getString("what_support")).putString("upi_google", d.getString("gpay_upi"))
        for (k in listOf("min_limit", "max_limit", "min_withdraw", "max_withdraw", "min_deposite", "max_deposite")) e.putString(k, d.getString(k))
        // commit writes synchronously, so the values are stored before the first screen reads
        // them.
        e.commit()
    }

    /**
     * Only POST writes a body, sent as given, so callers pass form-encoded text such as
     * amount=700&payment_mode=gpay; a reply that is not JSON fails the parse and the test.
     */
    private fun call(method: String, path: String, body: String = ""): JSONObject {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer $token")
        if (method == "POST") { c.doOutput = true; c.outputStream.write(body.toByteArray()) }
        return JSONObject(c.inputStream.reader().readText())
    }

    /**
     * kind picks one array inside data, deposits or withdrawals; the tests below read index 0 as
     * the newest entry.
     */
    private fun requests(kind: String) = call("GET", "api/wallet/requests").getJSONObject("data").getJSONArray(kind)


    /**
     * The default intent carries no extras; PaymentWebViewActivity is also launched with a filled
     * one.
     */
    private fun <T : Activity> launch(c: Class<T>, i: Intent = Intent(context, c)): T = Robolectric.buildActivity(c, i).setup().get()

    private fun rows(a: Activity): RecyclerView {
        val rv = a.findViewById<RecyclerView>(R.id.recyclerview)
        // Measuring and laying out at 1000 by 5000 pixels makes the list create its child views at
        // once, so rows can be read with getChildAt without a real window.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 5000)
        return rv
    }

    /**
     * The row is read by child position, so it must be among the children created by the layout in
     * rows.
     */
    private fun RecyclerView.text(row: Int, id: Int) = getChildAt(row).findViewById<TextView>(id).text.toString()

    @Test fun fundsHubShowsWalletAndOpensEachScreen() {
        start()
        val a = launch(Funds::class.java)
        assertEquals("₹ 1000", a.findViewById<TextView>(R.id.walletBalance).text.toString())
        // Each card must start its own screen; the deposit history card also sets
        // Transactions.screenType, which is checked after the loop.
        val targets = mapOf(R.id.cardAddFund to DepositeFund::class, R.id.cardWithdrawFund to WithdrawFund::class,
            R.id.carddepositeHistory to Transactions::class, R.id.cardWithdrawHistory to WithdrawRequests::class)
        for ((id, cls) in targets) {
            a.findViewById<View>(id).performClick()
            assertEquals(cls.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
        // mapOf keeps insertion order, so the deposit history card was the last one tapped and
        // left screenType as depositehistory.
        assertEquals("depositehistory", Transactions.screenType)
        // The support button opens a wa.me chat link to the admin_mobile number that start saved,
        // restricted to one app package.
        a.findViewById<View>(R.id.btnWhatsappSupport).performClick()
        val wa = shadowOf(a).nextStartedActivity
        assertEquals("https://wa.me/9876543210", wa.dataString)
        assertEquals("com.whatsapp", wa.`package`)
    }

    /** Taps Add Fund and hands [response] back from the UPI app (null: the payment was cancelled). */
    private fun payByUpi(a: DepositeFund, response: String?): Intent {
        // The tap must pass the amount checks, because the next started activity is taken to be
        // the payment chooser.
        a.findViewById<View>(R.id.btAddFund).performClick()
        val chooser = shadowOf(a).nextStartedActivity
        // With a null response the result is RESULT_CANCELED with no data; otherwise it is
        // RESULT_OK with the text under the response extra.
        val result = if (response == null) Activity.RESULT_CANCELED else Activity.RESULT_OK
        shadowOf(a).receiveResult(chooser, result, response?.let { Intent().putExtra("response", it) })
        // The UPI intent wrapped in the chooser is returned so callers can read its link.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test fun depositChecksLimitsFillsChipsAndAddsASuccessfulUpiPayment() {
        start()
        val a = launch(DepositeFund::class.java)
        val amount = a.findViewById<TextView>(R.id.etAmount)
        // 299 and 50001 fall just outside the 300 to 50000 deposit range, and each is refused with
        // a toast.
        for ((v, msg) in listOf("299" to "Minimum deposit is 300", "50001" to "Maximum deposit is 50000")) {
            amount.text = v
            a.findViewById<View>(R.id.btAddFund).performClick()
            assertEquals(msg, toastText())
        }
        // Refused amounts start nothing, so no chooser was launched.
        assertTrue(shadowOf(a).nextStartedActivity == null)
        // The 500 chip fills the amount field.
        a.findViewById<View>(R.id.rs500).performClick()
        assertEquals("500", amount.text.toString())
        // The UPI link carries the amount with two decimals and the payee saved as upi_google, and
        // Status=SUCCESS credits the wallet.
        val upi = payByUpi(a, "txnId=T1&responseCode=00&Status=SUCCESS&txnRef=R1").data!!
        assertEquals("upi", upi.scheme)
        assertEquals("500.00", upi.getQueryParameter("am"))
        assertEquals("matkapay@okaxis", upi.getQueryParameter("pa"))
        val balance = a.findViewById<TextView>(R.id.tvAvailbleBalance)
        // 1000 + 500 = 1500 is shown once the server answers, saved as wallet in prefs, and the
        // deposit request is stored with status 1.
        waitUntil { balance.text.toString() == "1500" }
        assertEquals("1500", prefs.getString("wallet", ""))
        assertEquals("1", requests("deposits").getJSONObject(0).getString("status"))
    }

    @Test fun depositPendingIsOnlyRecordedAndFailureOrCancelPostsNothing() {
        start()
        val a = launch(DepositeFund::class.java)
        val amount = a.findViewById<TextView>(R.id.etAmount)
        amount.text = "400"
        // FAILURE and a cancel each only show a toast; SUBMITTED posts a request but credits
        // nothing.
        payByUpi(a, "txnId=T2&Status=FAILURE")
        assertEquals("Transaction failed", ShadowToast.getTextOfLatestToast())
        payByUpi(a, null)
        assertEquals("Transaction canceled", ShadowToast.getTextOfLatestToast())
        payByUpi(a, "txnId=T3&Status=SUBMITTED")
        // The amount field is cleared once the pending post has returned.
        waitUntil { amount.text.isEmpty() }
        val deps = requests("deposits")
        assertEquals(1, deps.length())
        // Only the SUBMITTED payment was posted, 400 points with status 0, and the wallet stays at
        // 1000 on screen and on the server.
        assertEquals("400" to "0", deps.getJSONObject(0).getString("points") to deps.getJSONObject(0).getString("status"))
        assertEquals("1000", a.findViewById<TextView>(R.id.tvAvailbleBalance).text.toString())
        assertEquals(1000.0, call("GET", "api/wallet").getJSONObject("data").getDouble("wallet"), 0.0)
    }

    @Test fun withdrawChecksLimitsAndPostsUpiAndBankRequests() {
        // The server holds 30000 while prefs are set to say 1000.
        start(wallet = 30000.0)
        // The saved balance lags the server's: the app checks against it, then shows the server's answer.
        prefs.edit().putString("wallet", "1000").commit()
        val c = Robolectric.buildActivity(WithdrawFund::class.java).setup()
        val a = c.get()
        val amount = a.findViewById<TextView>(R.id.etAmount)
        val submit = a.findViewById<View>(R.id.tvrequestWithdraw)
        a.findViewById<TextView>(R.id.etUpiNumber).text = "9876543210"
        // Checked against the saved 1000: 1001 fails the balance check, 499 is under the 500
        // minimum, and the eleven-digit amount is refused as no amount.
        for ((v, msg) in listOf("1001" to "Insufficient wallet balance", "499" to "Minimum withdraw is ₹500", "99999999999" to "Enter Amount")) {
            amount.text = v; submit.performClick(); assertEquals(msg, toastText())
        }
        // With a UPI id entered and rbGPay chosen, 600 fits both the saved 1000 and the limits.
        a.findViewById<View>(R.id.rbGPay).performClick()
        amount.text = "600"; submit.performClick()
        val balance = a.findViewById<TextView>(R.id.tvAvailbleBalance)
        // The server deducts from its own 30000, so the screen shows 29400 and saves it to prefs
        // over the stale 1000.
        waitUntil { balance.text.toString() == "29400" }
        assertEquals("29400", prefs.getString("wallet", ""))
        val threads = queueThreads()
        c.pause().resume()
        assertEquals("each resume starts no threads of its own", threads, queueThreads())
        // The saved balance is now 29400, so 26000 passes the balance check and is refused by the
        // 25000 maximum instead.
        amount.text = "26000"; submit.performClick()
        assertEquals("Maximum withdraw is ₹25000", toastText())

        // The bank tab reveals the bank fields, whose values go into the request remark.
        a.findViewById<View>(R.id.tabBank).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.sectionBank).visibility)
        mapOf(R.id.etBankName to "SBI", R.id.etBankAccount to "12345", R.id.etBankIfsc to "SBIN0001", R.id.etBankHolderName to "Tester")
            .forEach { (id, v) -> a.findViewById<TextView>(id).text = v }
        // The eleven-digit amount is refused in bank mode too.
        amount.text = "99999999999"; submit.performClick()
        assertEquals("Enter Amount", toastText())
        amount.text = "700"; submit.performClick()
        // 29400 - 700 = 28700.
        waitUntil { balance.text.toString() == "28700" }
        val wd = requests("withdrawals")
        // Withdrawals come newest first: the bank request with every bank field in its remark,
        // then the earlier UPI one, and the wallet history keeps the same order with one short
        // remark per mode.
        assertEquals("Withdrawal by Bank | Bank: SBI | Account: 12345 | IFSC: SBIN0001 | Holder: Tester", wd.getJSONObject(0).getString("remark"))
        assertEquals("Withdrawal by GPay: 9876543210", wd.getJSONObject(1).getString("remark"))
        val book = call("GET", "api/wallet/history").getJSONArray("data")
        assertEquals("Withdraw request (bank)" to "Withdraw request (gpay)", book.getJSONObject(0).getString("remark") to book.getJSONObject(1).getString("remark"))
    }

    @Test fun withdrawRequestsListAmountDateStatusRemarkAndReceipt() {
        start(wallet = 2000.0)
        // payWithdrawal runs between the two posts; the list below shows the earlier request paid
        // with a receipt and the later 600 one still pending.
        call("POST", "api/wallet/withdraw", "amount=700&payment_mode=gpay&upi_id=9876543210&remark=Paid+one")
        server.payWithdrawal("9000000001", server.baseUrl() + "receipt.png")
        call("POST", "api/wallet/withdraw", "amount=600&payment_mode=gpay&upi_id=9876543210&remark=Withdrawal+by+GPay")
        val a = launch(WithdrawRequests::class.java)
        // rows lays the list out again on every call, so the wait sees new children as they
        // arrive.
        waitUntil { rows(a).childCount == 2 }
        val rv = rows(a)
        // The newest request comes first: 600, dated today, with a twelve-hour time, Pending
        // status, the remark as posted and no receipt button.
        assertEquals("₹600", rv.text(0, R.id.amount))
        assertEquals(LocalDate.now().toString(), rv.text(0, R.id.reqDate))
        assertTrue(rv.text(0, R.id.reqTime).matches(Regex("\\d\\d:\\d\\d [AP]M")))
        assertEquals("Pending", rv.text(0, R.id.status))
        assertEquals("Withdrawal by GPay", rv.text(0, R.id.remarks))
        assertEquals(View.GONE, rv.getChildAt(0).findViewById<View>(R.id.btnViewReceipt).visibility)
        // The paid request reads Deposited, and its receipt button opens a dialog.
        assertEquals("Deposited", rv.text(1, R.id.status))
        rv.getChildAt(1).findViewById<View>(R.id.btnViewReceipt).performClick()
        val receipt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(receipt.isShowing)
    }

    private fun pickDate(a: Activity, icon: Int, date: LocalDate) {
        // The date is picked as a user would: open the picker from the icon, set it with a
        // zero-based month, confirm, then idle the looper so the screen takes it.
        a.findViewById<View>(icon).performClick()
        val d = ShadowDialog.getLatestDialog() as DatePickerDialog
        d.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun passbookListsWalletChangesAndFilterReloadsTheRange() {
        start()
        // A 600 withdrawal from the 1000 wallet gives the passbook two entries.
        call("POST", "api/wallet/withdraw", "amount=600&payment_mode=gpay&remark=x")
        Transactions.screenType = "passbook"
        val a = launch(Transactions::class.java)
        waitUntil { rows(a).childCount == 2 }
        val rv = rows(a)
        assertEquals("Transactions", a.findViewById<TextView>(R.id.titleTv).text.toString())
        // Newest first: -600 leaving 400, then the opening 1000.
        assertEquals(listOf("₹-600", "₹400"), listOf(rv.text(0, R.id.tvAmount), rv.text(0, R.id.updatedAmt)))
        assertEquals(listOf("₹1000", "₹1000"), listOf(rv.text(1, R.id.tvAmount), rv.text(1, R.id.updatedAmt)))
        // Filtering with no dates only shows a toast.
        a.findViewById<View>(R.id.btFilter).performClick()
        assertEquals("Please select From & To Date", toastText())
        // Yesterday holds no entries, so the notFound view shows once the filtered load returns.
        val yesterday = LocalDate.now().minusDays(1)
        pickDate(a, R.id.ivCalander, yesterday)
        pickDate(a, R.id.ivCalander1, yesterday)
        assertEquals(yesterday.toString(), a.findViewById<TextView>(R.id.toDate).text.toString())
        a.findViewById<View>(R.id.btFilter).performClick()
        waitUntil { a.findViewById<View>(R.id.notFound).visibility == View.VISIBLE }
    }

    @Test fun depositHistoryListsTheDepositRequests() {
        start()
        // A deposit request posted straight to the API must appear in the deposit history.
        call("POST", "api/wallet/deposit", "amount=500&trans_detail=OTHER&txn_id=T9")
        Transactions.screenType = "depositehistory"
        val screen = Robolectric.buildActivity(Transactions::class.java).setup()
        val a = screen.get()
        waitUntil { rows(a).childCount == 1 }
        assertEquals("Deposit History", a.findViewById<TextView>(R.id.titleTv).text.toString())
        assertEquals("₹500", rows(a).text(0, R.id.tvAmount))
        // After the restore the title must still follow the depositehistory screen type.
        val restored = restoredAfterProcessDeath(screen, "screenType")
        assertEquals("Deposit History", restored.findViewById<TextView>(R.id.titleTv).text.toString())
    }

    @Test fun bankAddActivityChecksLimitsShowsMessagesAndPostsBankWithdrawal() {
        start()
        val a = launch(BankAddActivity::class.java)
        // The screen loads an HTML message into its web view, and the wait ends once that message
        // contains "within 24 hours".
        waitUntil { shadowOf(a.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("within 24 hours") }
        val amount = a.findViewById<TextView>(R.id.etAmount)
        val submit = a.findViewById<View>(R.id.tvrequestWithdraw)
        // With every field empty, the bank name is checked first.
        submit.performClick()
        assertEquals("Enter Bank Name", toastText())
        mapOf(R.id.etBankName to "SBI", R.id.etBankAccount to "12345", R.id.etBankIfsc to "SBIN0001", R.id.etBankHolderName to "Tester")
            .forEach { (id, v) -> a.findViewById<TextView>(id).text = v }
        // With the fields filled: 1001 exceeds the 1000 wallet, 9 is under the minimum, and the
        // eleven-digit amount is refused.
        for ((v, msg) in listOf("1001" to "wallet ineffective", "9" to "Minimum Withdraw Amount should be greater than 10", "99999999999" to "Enter Valid Amount")) {
            amount.text = v; submit.performClick(); assertEquals(msg, toastText())
        }
        amount.text = "600"; submit.performClick()
        // The amount field clears after a successful post, and the confirmation toast follows.
        waitUntil { amount.text.isEmpty() }
        assertEquals("Withdraw request submitted", toastText())
        assertEquals("Withdrawal by Bank | Bank: SBI | Account: 12345 | IFSC: SBIN0001 | Holder: Tester", requests("withdrawals").getJSONObject(0).getString("remark"))
    }

    @Test fun bankAddActivityTakesASupportReplyWithoutResult() {
        // Every answer is success 0, and the test passes once handledReplies reaches 2 for this
        // screen's requests.
        Common.baseUrl = answering("""{"success":"0"}""")
        val replies = handledReplies()
        launch(BankAddActivity::class.java)
        waitUntil { replies.get() == 2 }
    }

    @Test fun paymentWebViewLoadsThePageClosesOnSuccessAndAsksBeforeLeaving() {
        // Without payment_url the screen shows a toast and finishes at once.
        assertTrue(launch(PaymentWebViewActivity::class.java).isFinishing)
        assertEquals("Invalid payment data", ShadowToast.getTextOfLatestToast())
        val url = server.baseUrl() + "pay?order=O1"
        val i = Intent(context, PaymentWebViewActivity::class.java).putExtra("payment_url", url)
            .putExtra("order_id", "O1").putExtra("user_token", "tok")
        val a = launch(PaymentWebViewActivity::class.java, i)
        val web = shadowOf(a.findViewById<android.webkit.WebView>(R.id.webView))
        assertEquals(url, web.lastLoadedUrl)
        // The back button asks before leaving, and the negative button keeps the screen open.
        a.findViewById<View>(R.id.backBt).performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(true, ask.isShowing)
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, ask.isShowing || a.isFinishing)
        // A page finishing at a pay/success URL closes the screen.
        web.webViewClient.onPageFinished(a.findViewById(R.id.webView), server.baseUrl() + "pay/success")
        assertTrue(a.isFinishing)
    }
}
