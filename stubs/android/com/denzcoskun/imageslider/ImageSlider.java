/*
 * Stand-in for the ImageSlider view of com.denzcoskun:ImageSlideshow, which is not served here
 * (it is published only on a repository this project's machines cannot reach). The app only
 * places it in activity_main2 and looks it up by id, so this is a plain FrameLayout with the
 * constructors layout inflation uses; it shows no slides.
 */
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ImageSlider extends FrameLayout {
    public ImageSlider(Context context) {
        super(context);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
