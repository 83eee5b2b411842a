/*
 * Converts dp to pixels by delegating to the pos util DensityUtil.
 */
package com.raldelor.android.tools;

import android.content.Context;

/**
 * dp 转 px
 */
public class DensityUtil {

    public static int dpToPx(Context context, int dp) {
        return com.raldelor.android.pos.util.DensityUtil.dpToPx(context, dp);
    }
}
