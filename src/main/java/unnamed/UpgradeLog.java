/*
 * Debug lines reach Logcat only when EnvConfig.testMode is set. Every error goes out through
 * logError, with an empty tag and message when only a Throwable is given.
 */
package unnamed;

import android.util.Log;

public class UpgradeLog {


    public static void logDebug(String tag, String message) {
        if (EnvConfig.testMode) {
            Log.d(tag, message);
        }
    }

    public static void logErrorMessage(String tag, String message) {
        logError(tag, message, null);
    }

    public static void logException(Throwable t) {
        logError("", "", t);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

}
