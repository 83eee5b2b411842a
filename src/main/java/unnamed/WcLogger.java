/*
 * Contract WcLog delegates to: level-based logging plus debug, info, warn and error helpers, and
 * addLogger to register the filters that receive the messages.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface WcLogger {

  void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable);

  void debug(@NonNull String message, @Nullable Object... args);

  void addLogger(@NonNull LogFilter logger);

  void logObject(@Nullable Object object);

  void logError(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);

  void info(@NonNull String s, @Nullable Object... args);

  void warn(@NonNull String s, @Nullable Object... args);
}
