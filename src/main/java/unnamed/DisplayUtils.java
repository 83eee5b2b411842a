/*
 * Converts between dp and pixels using the system display density, and reads the platform status
 * bar height in pixels.
 */
package unnamed;

import android.content.res.Resources;

public class DisplayUtils {
    public static float dpToPx(float dp) {
        // With density 2.0, dpToPx(16) gives 32 and pxToDp(32) gives 16; results are floats, so
        // callers decide how to round.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return dp * density;
    }

    public static float pxToDp(float px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return px / density;
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        // An identifier of 0 means the platform has no such dimension, so the height stays 0.
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = Resources.getSystem().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
