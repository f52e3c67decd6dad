/*
 * Shows the notification layout, and the only behaviour wired here is the back button closing the
 * screen.
 */
package mh.matka.screen

import android.os.Bundle
import android.widget.ImageView
import mh.matka.R

class NotificationActivity : BaseActivity() {
lateinit var backIm:ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        supportActionBar?.hide()

        backIm = findViewById(R.id.backBt)
backIm.setOnClickListener { finish() }

    }
}
