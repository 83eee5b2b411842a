/*
 * Formats messages with String.format, picks up a one-shot per-thread tag and appends any
 * throwable's stack trace. The result goes to every registered LogFilter whose isLoggable accepts
 * the level and tag. The level helpers all route through logInternal into the synchronized log, so
 * filters never receive two messages from this logger at once.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * LoggerImpl coordinates logging by dispatching the log request to all the active {@link LogFilter}
 * instances.
 */
class LoggerImpl implements WcLogger {

    private final ThreadLocal<String> tagStack = new ThreadLocal<>();
    private final List<LogFilter> adapters = new ArrayList<>();

    @Override
    public void debug(@NonNull String message, @Nullable Object... args) {
        logInternal(Log.DEBUG, null, message, args);
    }

    @Override
    public void logObject(@Nullable Object object) {
        // No args are passed, so the object's text skips String.format and any % in it stays
        // literal.
        logInternal(Log.DEBUG, null, LogUtils.toLogString(object));
    }

    @Override
    public void logError(@Nullable Throwable lintError, @NonNull String message,
                         @Nullable Object... args) {
        logInternal(Log.ERROR, lintError, message, args);
    }

    @Override
    public void info(@NonNull String message, @Nullable Object... args) {
        logInternal(Log.INFO, null, message, args);
    }

    @Override
    public void warn(@NonNull String message, @Nullable Object... args) {
        logInternal(Log.WARN, null, message, args);
    }

    @Override
    public synchronized void log(int logLevel, @Nullable String tag,
                                 @Nullable String message, @Nullable Throwable throwable) {
        // With both a message and a throwable, the result is "message : trace". With only a
        // throwable, it is the trace alone. An empty or null message becomes a fixed placeholder.
        if (throwable != null && message != null) {
            message += " : " + LogUtils.getStackTraceString(throwable);
        }
        if (throwable != null && message == null) {
            message = LogUtils.getStackTraceString(throwable);
        }
        if (LogUtils.isEmpty(message)) {
            message = "Empty/NULL log message";
        }

        for (LogFilter adapter : adapters) {
            if (adapter.isLoggable(logLevel, tag)) {
                adapter.log(logLevel, tag, message);
            }
        }
    }

    @Override
    public void addLogger(@NonNull LogFilter filter) {
        adapters.add(LogUtils.checkNotNull(filter));
    }

    private synchronized void logInternal(int logLevel, @Nullable Throwable throwable,
                                          @NonNull String message, @Nullable Object... args) {
        LogUtils.checkNotNull(message);
        log(logLevel, popTag(), formatMessage(message, args), throwable);
    }

    @Nullable
    private String popTag() {
        // The tag is removed after one read, so it labels only the next message logged on this
        // thread.
        String tag = tagStack.get();
        if (tag != null) {
            tagStack.remove();
            return tag;
        }
        return null;
    }

    /**
     * For example, debug("%s：%s", "a", "b") logs a：b.
     */
    @NonNull
    private String formatMessage(@NonNull String message, @Nullable Object... args) {
        // If no formatting args are present don't bother formatting.
        return (args == null || args.length == 0) ? message : String.format(message, args);
    }
}
