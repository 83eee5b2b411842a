/*
 * Converts dp to pixels with the system display density; for example, 10 dp at density 2.0 gives
 * 20 px.
 */
package unnamed;

import android.content.res.Resources;

/**
 * dp 与像素换算，按系统屏幕密度计算。
 */
public class DpUtils {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
