package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * LogPrinter API represents an API for logging a messag to the underlying logger.
 * E.g. {@code android.util.Log.println()}
 */
public interface LogPrinter {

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
