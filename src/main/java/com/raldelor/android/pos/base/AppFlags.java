package com.raldelor.android.pos.base;

/**
 * Flags of the running POS program that screens read.
 */
public class AppFlags {

    /**
     * A newer version of the program is published (set by the update check).
     */
    public static volatile boolean hasNewVersion;
}
