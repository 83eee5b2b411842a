/*
 * Sends each log message to Android's system log through Log.println, using the given priority and
 * the tag NO_TAG when none is given.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * AndroidLogPrinter uses {@code android.util.Log.println()} API for loggging.
 */
public class AndroidLogPrinter implements LogPrinter {

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        LogUtils.checkNotNull(message);
        Log.println(priority, (tag == null) ? "NO_TAG": tag, message);
    }
}
