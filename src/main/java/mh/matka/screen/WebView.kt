/*
 * Shows a full-screen web view that loads an embedded video page built from a stored preference
 * value, with a back button that closes the screen.
 */
package mh.matka.screen

import android.os.Bundle
import android.widget.ImageView
import im.delight.android.webview.AdvancedWebView
import mh.matka.Common
import mh.matka.R

class WebView : BaseActivity() {
    lateinit var backBt : ImageView
    lateinit var webView: AdvancedWebView
    lateinit var cmn : Common
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar!!.hide(); setContentView(R.layout.activity_web_view)
        backBt = findViewById(R.id.backBt)
        backBt.setOnClickListener { finish() }
        webView = findViewById(R.id.webView)
        cmn = Common(this)
        // The stored value is appended directly after the embed path, so it must hold just the
        // video identifier.
        val url = "https://www.youtube.com/embed/" + cmn.preference.getString("how_to_play", "")
        webView.loadUrl(url)
    }
}
