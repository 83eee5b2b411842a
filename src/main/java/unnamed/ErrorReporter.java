/*
 * Wraps Logcat with static methods that share one tag, which setTag can change at any time.
 */
package unnamed;

import android.util.Log;

/**
 * 网络日志与异常记录：按当前 tag 写到 Logcat
 */
public class ErrorReporter {
    private static String tag = "ErrorReporter";

    public static void setTag(String tag) {
        ErrorReporter.tag = tag;
    }

    public static void debug(String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void report(Exception e) {
        Log.e(tag, "", e);
    }
}
