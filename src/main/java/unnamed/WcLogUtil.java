/*
 * Internal diagnostics for the logging code, printed through android.util.Log only while enabled
 * is true, so these messages never re-enter WcLog.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log 辅助类
 */
public class WcLogUtil {

  public static final String TAG = "WcLog";
  public static boolean enabled = true;


  public static void debugTagged(String tag, String message) {
    if (enabled) {
      Log.d(tag, message);
    }
  }

  public static void debug(String message) {
    if (enabled) {
      Log.d(TAG, message);
    }
  }

  public static void error(String message) {
    if (enabled) {
      Log.e(TAG, message);
    }
  }

  public static void info(String tag, String msg) {
    if (enabled) {
      // An empty or null tag falls back to WcLog.
      Log.i(TextUtils.isEmpty(tag) ? TAG : tag, msg);
    }
  }


  public static void logThrowable(Throwable e){

  }
}
