package com.raldelor.android.pos.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import unnamed.AppManager;

/**
 * Colours, backgrounds and sizes of the POS screens' views: a colour resource's value, a view's
 * background from a colour or drawable resource (0: none), dp in pixels of this screen.
 */
public class ColorUtil {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * A colour or drawable resource as the view's background.
     */
    public static void setBackground(View view, int res) {
        view.setBackgroundResource(res);
    }

    public static void setBackgroundResource(View view, int res) {
        view.setBackgroundResource(res);
    }

    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * AppManager.getContext().getResources().getDisplayMetrics().density);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}
