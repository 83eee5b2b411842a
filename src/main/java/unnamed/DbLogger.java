/*
 * Turns each log call into one line prefixed by a combined tag and passes it to a LogPrinter. By
 * default the Builder uses the shared LogDbManager and the tag WC_LOGGER, and wraps them in a
 * HandlerLogger that queues each line onto its own HandlerThread, where it is written to the log
 * table.
 */
package unnamed;

import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class DbLogger implements LogSink {

  private static final String LINE_SEPARATOR = System.getProperty("line.separator");

  @NonNull
  private final LogPrinter logger;

  @Nullable
  private final String tag;

  private DbLogger(@NonNull Builder builder) {

    LogUtils.checkNotNull(builder);
    logger = builder.logger;
    tag = builder.tag;
  }

  @NonNull
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void log(int level, @Nullable String tag, @NonNull String object) {

    LogUtils.checkNotNull(object);
    // The tag parameter is overwritten with the combined tag, so the printer's tag and the text
    // prefix match: with tag Net and text hello, the printed text is WC_LOGGER-Net,hello.
    tag = formatTag(tag);
    logger.log(level, tag, tag + "," + object);
  }

  @Nullable
  private String formatTag(@Nullable String tag) {
    // Adds a prefix only when the caller's tag is non-empty and differs from the configured one;
    // otherwise the configured tag is used alone.
    if (!LogUtils.isEmpty(tag) && !LogUtils.equals(this.tag, tag)) {
      return this.tag + '-' + tag;
    }
    return this.tag;
  }

  /**
   * Builder for {@link DbLogger}.
   */
  public static final class Builder {
    LogPrinter logger;
    String tag = "WC_LOGGER";
    LogDbManager dbManager;

    private Builder() {

    }


    @NonNull
    public DbLogger build() {
      if (dbManager == null) {
        dbManager = LogDbManager.getInstance();
      }
      if (logger == null) {
        // The thread is started before getLooper so its looper exists, and each build without a
        // preset logger starts another thread.
        final HandlerThread ht = new HandlerThread("AndroidDBLogger.");
        ht.start();
        HandlerLogger.WriteHandler handler =
            new HandlerLogger.WriteHandler(ht.getLooper(), dbManager);
        logger = new HandlerLogger(handler);
      }
      return new DbLogger(this);
    }

  }
}
