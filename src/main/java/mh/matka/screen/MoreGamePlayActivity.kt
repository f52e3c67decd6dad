/*
 * Hosts a WebView that loads the page named by the "url" extra, with JavaScript and DOM storage
 * turned on. The WebViewClient shows the progress dialog as each page starts and hides it when the
 * page finishes. The back key walks the WebView's history before it leaves the screen.
 */
package mh.matka.screen

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import mh.matka.ViewDialog
import mh.matka.databinding.ActivityMoreGamePlayBinding

class MoreGamePlayActivity : BaseActivity() {
    lateinit var binding: ActivityMoreGamePlayBinding
    lateinit var progressDialog: ViewDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        binding = ActivityMoreGamePlayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressDialog = ViewDialog(this)

        val webSettings: WebSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressDialog.showDialog()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressDialog.hideDialog()
            }
        }
        binding.webView.webChromeClient = WebChromeClient()
         // Without a "url" extra, the fixed fallback address is loaded instead.
         val url = intent.getStringExtra("url") ?: "https://www.google.com"
        Log.e("TAG", "Loading URL: $url")
        binding.webView.loadUrl(url)
        binding.backBt.setOnClickListener { finish() }
    }

    /**
     * Back goes one page back in the WebView while history exists and hides the dialog there too;
     * once no history is left, the dispatcher's default handling runs.
     */
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            progressDialog.hideDialog()
        } else {
            super.onBackPressedDispatcher.onBackPressed()
        }
    }
}
