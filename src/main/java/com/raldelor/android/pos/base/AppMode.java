package com.raldelor.android.pos.base;

import unnamed.EnvConfig;

/**
 * The running POS program's environment: its number (100 is production, set at start-up from the
 * build's setting) and whether it is a release build.
 */
public class AppMode {

    public static int mode;

    public static boolean isProduction() {
        return mode == 100;
    }

    public static boolean isRelease() {
        return EnvConfig.isRelease();
    }
}
