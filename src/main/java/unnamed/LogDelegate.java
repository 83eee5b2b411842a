package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * LogDelegate sends the log to a {@link LogSink}.
 *
 */
public class LogDelegate implements LogFilter {
    @NonNull
    private final LogSink delegate;

    /**
     * Creates a LogDelegate.
     *
     * @param logSink     LogSink to delegate to.
     */
    public LogDelegate(@NonNull LogSink logSink) {
        this.delegate = LogUtils.checkNotNull(logSink);
    }

    @Override
    public void log(int logLevel, @Nullable String tag, @NonNull String message) {
        delegate.log(logLevel, tag, message);
    }

    @Override
    public boolean isLoggable(int logLevel, @Nullable String tag) {
        // Every level and tag is accepted, so any filtering has to happen inside the sink.
        return true;
    }
}
