package com.raldelor.android.pos.base;

import java.math.BigDecimal;

/**
 * Values of the running POS program that screens and prices read: the screen's size in pixels
 * (set at start-up), the program's version name, and the base of discount rates (a rate is a
 * percentage of it).
 */
public class AppConfig {

    public static final BigDecimal DISCOUNT_BASE = new BigDecimal(100);

    public static int screenWidth;

    public static int screenHeight;

    public static String versionName = "";
}
