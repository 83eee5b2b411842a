/*
 * Static logging settings: a shared timestamp format with milliseconds (for example 2-digit fields
 * ending in ".SSS") and an on/off flag that starts enabled.
 */
package com.sollavo.widelypaycashier.wclog.domain;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日志配置
 */
public class LogSettings {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.SIMPLIFIED_CHINESE);
    public static boolean enabled = true;
}
