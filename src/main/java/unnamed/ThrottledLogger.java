/*
 * Throttles upload triggers: a call reaches the printer, by default an UploadLogger, only once per
 * minute and only when at least intervalMillis has passed since LogUploadTask.lastUploadTime,
 * which is shared with the upload code.
 */
package unnamed;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sollavo.widelypaycashier.wclog.http.LogUploadTask;

public class ThrottledLogger implements LogSink {

  @NonNull
  private LogPrinter logger;
  private long lastLogTime;

  private int intervalMillis;

  private ThrottledLogger(@NonNull Builder builder) {
    LogUtils.checkNotNull(builder);
    logger = builder.logger;
    intervalMillis = builder.intervalMillis;
  }

  @NonNull
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void log(int level, @Nullable String tag, @NonNull String object) {
    if (LogUploadTask.lastUploadTime == 0) {
      // Seeding the shared time with now makes the first upload wait a full interval.
      LogUploadTask.lastUploadTime = SystemClock.elapsedRealtime();
    }

    if (LogUploadTask.lastUploadTime > SystemClock.elapsedRealtime()) {
      return;
    }

    if (SystemClock.elapsedRealtime() - lastLogTime < 60 * 1000) {
      // 一分钟内不重复
      return;
    }
    // Set before the interval check, so even a rejected call starts a new one-minute window.
    lastLogTime = SystemClock.elapsedRealtime();

    // With the default 180000 ms: seeded at 0 s, a call at 100 s stops here, one at 130 s stops on
    // the minute check, and one at 200 s is forwarded.
    if (SystemClock.elapsedRealtime() - LogUploadTask.lastUploadTime < intervalMillis) {
      return;
    }
    // The caller's tag is replaced by Wc_tag.
    logger.log(level, "Wc_tag", object);

  }


  /**
   * Builder for {@link ThrottledLogger}.
   */
  public static final class Builder {
    LogPrinter logger;
    int intervalMillis;

    private Builder() {
    }

    @NonNull
    public ThrottledLogger build() {
      // Always set here, overwriting any earlier value: 3 * 60 * 1000 = 180000 ms.
      intervalMillis = 3 * 60 * 1000;

      if (logger == null) {
        this.logger = new UploadLogger();
      }
      return new ThrottledLogger(this);
    }
  }
}
