/*
 * Writes to Logcat: debug messages go under the shared tag or a given one, and errors go with
 * their stack traces. String.valueOf turns a null message into the text "null".
 */
package com.raldelor.android.tools;

import android.util.Log;

/**
 * Log 辅助类：普通日志与异常日志都写到 Logcat
 */
public class LogUtil {

    public static final String TAG = "LogUtil";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(Exception e) {
        Log.e(TAG, "", e);
    }

    public static void logError(String message, Exception e) {
        Log.e(TAG, String.valueOf(message), e);
    }
}
