/*
 * Wraps one dialog, built once per instance, that has no title, cannot be cancelled and has a
 * transparent window. showDialog starts an endless one-second rotation around the image's centre
 * and shows the dialog. hideDialog dismisses it, and both check isShowing first, so repeated calls
 * do nothing extra.
 */
package mh.matka

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView

/**
 * Loading dialog shown while a request is in flight: the progress layout with the loading image
 * spinning in it. Screens call showDialog before a request and hideDialog when it ends.
 */
class ViewDialog(val activity: Activity) {

    private val dialog = Dialog(activity).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        setContentView(R.layout.progress)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun showDialog() {
        // Returning here stops a second call from restarting the spin while the dialog is already
        // up.
        if (dialog.isShowing) return
        val spin = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        spin.duration = 1000
        spin.repeatCount = Animation.INFINITE
        dialog.findViewById<ImageView>(R.id.custom_loading_imageView).startAnimation(spin)
        dialog.show()
    }

    fun hideDialog() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
