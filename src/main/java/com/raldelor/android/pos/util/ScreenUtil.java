package com.raldelor.android.pos.util;

import unnamed.AppManager;

/**
 * The terminal's screen: its density (pixels per dp).
 */
public class ScreenUtil {

    public static float getScale() {
        return AppManager.getContext().getResources().getDisplayMetrics().density;
    }
}
