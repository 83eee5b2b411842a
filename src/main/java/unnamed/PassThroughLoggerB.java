package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Forwards level, tag and message unchanged; WcLog overrides isLoggable to drop VERBOSE.
 */
public class PassThroughLoggerB implements LogFilter {

    @NonNull
    private final LogSink logger;

    public PassThroughLoggerB(@NonNull LogSink logger) {
        this.logger = LogUtils.checkNotNull(logger);
    }

    @Override
    public void log(int level, @Nullable String tag, @NonNull String message) {
        logger.log(level, tag, message);
    }

    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        return true;
    }

}
