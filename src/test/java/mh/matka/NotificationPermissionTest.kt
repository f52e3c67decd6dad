/*
 * Robolectric tests for the screen asking for notification permission. Allow requests
 * POST_NOTIFICATIONS, and the test feeds back either a grant or a denial through
 * onRequestPermissionsResult. Don't allow skips the request. Every path ends by starting
 * PhoneVerifyActivity. No session or server setup is involved, so the class does not extend the
 * shared support base.
 */
package mh.matka

import android.Manifest
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.TextView
import mh.matka.screen.NotificationPermissionActivity
import mh.matka.screen.PhoneVerifyActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationPermissionTest {

    private fun screen() = Robolectric.buildActivity(NotificationPermissionActivity::class.java).setup().get()

    @Test fun allowAsksForPostNotificationsThenBothAnswersLeadToPhoneVerify() {
        // Runs the whole flow once per answer, with a fresh screen each time, so a grant and a
        // denial are checked separately.
        for (answer in intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)) {
            val activity = screen()
            activity.findViewById<Button>(R.id.btnAllowNotification).performClick()
            // The shadow records the last permission request, giving the request code and
            // permissions to send back in the result call.
            val request = shadowOf(activity).lastRequestedPermission
            assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)
            // Delivering the result by hand with the same request code stands in for the system
            // dialog, which never appears under Robolectric.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(answer))
            assertEquals(PhoneVerifyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    /**
     * Don't allow moves to phone verification and also finishes the permission screen.
     */
    @Test fun dontAllowLeadsToPhoneVerify() {
        val activity = screen()
        activity.findViewById<TextView>(R.id.btnDontAllows).performClick()
        assertEquals(PhoneVerifyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(true, activity.isFinishing)
    }
}
