/*
 * Maps a pay type's color number to one of six background colors and a matching text color.
 */
package com.raldelor.android.pos.business.pay.view;

import android.graphics.Color;

/**
 * 支付方式按钮的配色：支付方式的颜色序号（PayOriginModel.color）对应的底色与文字颜色。
 */
public class PayTypeColors {

    private static final int[] BACKGROUNDS = {
            Color.parseColor("#3A7BD5"), Color.parseColor("#4CAF50"), Color.parseColor("#FF9800"),
            Color.parseColor("#E64340"), Color.parseColor("#9C27B0"), Color.parseColor("#FFFFFF")};

    /**
     * 序号对应的底色；超出的序号按序循环
     */
    public static int getBackgroundColor(int color) {
        // Wraps by the table size: 7 gives index 1, and -2 gives index 2.
        return BACKGROUNDS[Math.abs(color) % BACKGROUNDS.length];
    }

    /**
     * 白底用深色字，其余用白字
     */
    public static int getTextColor(int color) {
        // Only index 5 equals Color.WHITE, so only it gets the dark text.
        return getBackgroundColor(color) == Color.WHITE ? Color.parseColor("#333333") : Color.WHITE;
    }
}
