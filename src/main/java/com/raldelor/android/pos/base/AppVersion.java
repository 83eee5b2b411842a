package com.raldelor.android.pos.base;

/**
 * The running POS program's version, as its Application sets it at start.
 */
public class AppVersion {

    public static int code;

    public static String name;
}
