package com.raldelor.android.pos.base;

import android.util.DisplayMetrics;

import unnamed.EnvConfig;

/**
 * The first part of the POS start-up: the program's environment, version and screen size, and the
 * session state from the stored settings (the activated shop, the host, the session, the centre's
 * address).
 */
public class BaseInitializer {

    public static void init(DinnerApplication app) {
        AppMode.mode = EnvConfig.env;
        AppConfig.versionName = AppVersion.name;
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        AppConfig.screenWidth = metrics.widthPixels;
        AppConfig.screenHeight = metrics.heightPixels;
        AppContext.getInstance().refreshConfig();
    }
}
