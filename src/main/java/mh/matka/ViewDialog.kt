package mh.matka

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView

/**
 * Blocking loading dialog shown while a request is in flight: the progress layout with the
 * loading image spinning in it. Each screen calls showDialog before the request and hideDialog in
 * both the success and the error listener.
 */
class ViewDialog(val activity: Activity) {

    private var dialog: Dialog? = null

    fun showDialog() {
        // A finishing or destroyed activity has no window to attach to; showing would throw
        // BadTokenException.
        if (activity.isFinishing || activity.isDestroyed) return
        // A second call on the same instance keeps the dialog already on screen.
        if (dialog?.isShowing == true) return

        val d = Dialog(activity)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable: the dialog goes away only through hideDialog, once the request ends.
        d.setCancelable(false)
        d.setCanceledOnTouchOutside(false)
        d.setContentView(R.layout.progress)
        // Transparent window so that only the loading image shows, not the default dialog frame.
        d.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val imageView = d.findViewById<ImageView>(R.id.custom_loading_imageView)
        imageView.setImageResource(R.drawable.loadingimage)
        val spin = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        spin.duration = 1000
        spin.repeatCount = Animation.INFINITE
        imageView.startAnimation(spin)

        d.show()
        dialog = d
    }

    fun hideDialog() {
        val d = dialog ?: return
        dialog = null
        // Responses can arrive after the screen has gone; dismissing a dialog whose window was
        // already removed throws IllegalArgumentException, so that case is only cleaned up.
        if (d.isShowing && !activity.isDestroyed) {
            try {
                d.findViewById<ImageView>(R.id.custom_loading_imageView)?.clearAnimation()
                d.dismiss()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }
}
