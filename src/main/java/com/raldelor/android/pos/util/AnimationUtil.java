/*
 * Builds a rotation and starts it on the given view at once.
 */
package com.raldelor.android.pos.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 等待中的转圈动画。
 */
public class AnimationUtil {

    public static void start(ImageView view, Context context) {
        // The pivot is half the view's own width and height, so the view turns about its centre.
        // One full turn takes 1000 ms, repeats endlessly and keeps a steady speed.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }
}
