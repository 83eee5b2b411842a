/*
 * Writes debug-level lines to the Android log. A null or empty tag falls back to the default tag,
 * and a null message is logged as "null".
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

/**
 * 语音模块用的调试日志。
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(TextUtils.isEmpty(tag) ? TAG : tag, String.valueOf(message));
    }
}
