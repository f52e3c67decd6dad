/*
 * Shows a screen that asks for the notification permission and then always moves on to
 * PhoneVerifyActivity. Every path ends in navigateToPhoneVerify: allow, refuse, permission already
 * held, or a device below Android 13. Request code 101 links requestNotificationPermission to the
 * matching branch in onRequestPermissionsResult.
 */
package mh.matka.screen

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import mh.matka.R

class NotificationPermissionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()
        setContentView(R.layout.activity_notification_permission)

        setupButtons()
    }

    /**
     * Both buttons lead to the same screen, but only Allow may show the system dialog first.
     */
    fun setupButtons() {
        val btnAllow = findViewById<Button>(R.id.btnAllowNotification)
        val btnDontAllow = findViewById<TextView>(R.id.btnDontAllows)

        btnAllow.setOnClickListener { requestNotificationPermission() }
        btnDontAllow.setOnClickListener { navigateToPhoneVerify() }
    }

    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // The dialog's result comes back later in onRequestPermissionsResult, so on this
                // path navigation happens there and not here.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    101
                )
            } else {
                // Already granted
                navigateToPhoneVerify()
            }
        } else {
            // For older Android versions there is no need to ask
            navigateToPhoneVerify()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only results with code 101 are handled. An empty grantResults, meaning the request was
        // interrupted, goes to the denied branch, which navigates the same way.
        if (requestCode == 101) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                navigateToPhoneVerify()
            } else {
                // Permission denied
                navigateToPhoneVerify()
            }
        }
    }

    fun navigateToPhoneVerify() {
        val intent = Intent(this, PhoneVerifyActivity::class.java)
        // CLEAR_TASK combined with NEW_TASK makes the verification screen the root of a fresh
        // task, so Back cannot return to this prompt.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }
}
