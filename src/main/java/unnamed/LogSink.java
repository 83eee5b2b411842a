package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * LogSink interface represents an API for logging a message.
 */
public interface LogSink {

    /**
     * Log a message.
     *
     * @param priority one of {@link android.util.Log#DEBUG} or {@link android.util.Log#INFO}
     * or other Android log priorities.
     * @param tag a nullable tag string to be used with logging.
     * @param message a non-null message string.
     */

    void log(int priority, @Nullable String tag, @NonNull String message);
}
