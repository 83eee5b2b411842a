package com.raldelor.android.pos.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.raldelor.android.pos.base.AppConfig;

/**
 * Keeps AppConfig's screen size in step with the activity's window, which the dialogs read to size
 * themselves; the names are those its callers use.
 */
public class WindowUtils {

    /**
     * Reads the size of the activity's display into AppConfig.screenWidth/screenHeight.
     */
    public static void refreshScreenSize(Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        AppConfig.screenWidth = metrics.widthPixels;
        AppConfig.screenHeight = metrics.heightPixels;
    }

    public static void applyWindowStyle(Activity activity) {
        refreshScreenSize(activity);
    }

    public static void initWindow(Activity activity) {
        refreshScreenSize(activity);
    }

    public static void setupWindow(Activity activity) {
        refreshScreenSize(activity);
    }
}
