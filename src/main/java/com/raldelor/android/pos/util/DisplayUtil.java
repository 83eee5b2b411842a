package com.raldelor.android.pos.util;

import android.content.Context;

/**
 * 显示相关的换算
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }
}
