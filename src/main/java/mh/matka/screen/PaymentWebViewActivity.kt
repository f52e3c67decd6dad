/*
 * Shows an external payment page in a WebView and closes once that page reaches a finished state.
 * The URL, order id, user token and amount come from intent extras, and the screen closes at once
 * if any of the first three is missing or empty. A WebViewClient checks each finished page load
 * and calls finish when the URL looks like a completion page. The back icon asks for confirmation
 * before leaving.
 */
package mh.matka.screen

import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import mh.matka.Common
import mh.matka.R

class PaymentWebViewActivity : BaseActivity() {
    var payAmount: String? = "0"
    lateinit var webView: WebView
    lateinit var backBt: ImageView
    var orderId: String? = null
    var userToken: String? = null
    lateinit var cmn: Common

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_webview)
        supportActionBar?.hide()
        cmn = Common(this)

        webView = findViewById(R.id.webView)
        backBt = findViewById(R.id.backBt)
        backBt.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("Exit Payment?")
                .setMessage("Do not close this screen until your payment is complete.")
                .setPositiveButton("Yes") { _, _ -> finish() }
                .setNegativeButton("No", null)
                .setCancelable(false)
                .show()
        }
        val paymentUrl = intent.getStringExtra("payment_url")
        orderId = intent.getStringExtra("order_id")
        userToken = intent.getStringExtra("user_token")
        payAmount = intent.getStringExtra("amount")

        // Empty strings are rejected just like null. The return stops the WebView setup from
        // running after finish().
        if (paymentUrl.isNullOrEmpty() || orderId.isNullOrEmpty() || userToken.isNullOrEmpty()) {
            Toast.makeText(this, "Invalid payment data", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Scripts are enabled before loadUrl so they are active from the first page.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.e("TAG", "onPageFinished: " + url)
                // The test is a case-insensitive substring match on the whole URL, so a URL with
                // "ThankYou" anywhere in its path or query closes the screen. A null url matches
                // nothing.
                if (
                    url?.contains("success", ignoreCase = true) == true ||
                    url?.contains("completed", ignoreCase = true) == true ||
                    url?.contains("thankyou", ignoreCase = true) == true
                ) {
                    finish()

                }
            }
        }

        Toast.makeText(this, "Do not close this screen until payment is complete", Toast.LENGTH_LONG).show();
        webView.loadUrl(paymentUrl)
    }

}
