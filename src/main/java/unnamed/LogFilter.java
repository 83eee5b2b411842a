package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * LogFilter API allows you to filter what log messages get printed.
 */
public interface LogFilter {

    /**
     * Log a message.
     *
     * @param priority one of {@link android.util.Log#DEBUG} or {@link android.util.Log#INFO}
     * or other Android log priorities.
     * @param tag a nullable tag string to be used with logging.
     * @param message a non-null message string.
     */
    void log(int priority, @Nullable String tag, @NonNull String message);

    /**
     * Returns true if there is log filter matching {@code priority} and {@code tag}.
     *
     * @param priority one of {@link android.util.Log#DEBUG} or {@link android.util.Log#INFO} or
     * other Android log priorities.
     * @param tag a nullable tag string to be used with logging.
     * @return true if matching, false otherwise.
     */
    boolean isLoggable(int priority, @Nullable String tag);
}
