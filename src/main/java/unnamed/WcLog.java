/*
 * Static front end for the logging setup: calls go to one LoggerImpl, which sends them to the
 * filters added through addLogger. init opens the database and loads shop info, so it must run
 * before logs can be stored; setDebugEnabled then registers the console, database and upload
 * filters.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.sollavo.widelypaycashier.wclog.domain.LogInfo;
import com.sollavo.widelypaycashier.wclog.domain.LogSettings;
import com.sollavo.widelypaycashier.wclog.http.LogUploadTask;

import java.util.List;

public final class WcLog {

  @NonNull
  private static WcLogger logger = new LoggerImpl();
  public static Context context;

  public static void addLogger(@NonNull LogFilter logger) {
    // LogUtils.checkNotNull is applied before the filter reaches LoggerImpl.
    WcLog.logger.addLogger(LogUtils.checkNotNull(logger));
  }

  public static void log(int level, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
    logger.log(level, tag, message, throwable);
  }

  public static void debug(@NonNull String s, @Nullable Object... args) {
    logger.debug(s, args);
  }

  public static void logObject(@Nullable Object object) {
    logger.logObject(object);
  }

  public static void logErrorText(@NonNull String message, @Nullable Object... args) {
    logger.logError(null, message, args);
  }

  public static void logError(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
    logger.logError(throwable, message, args);
  }

  public static void info(@NonNull String s, @Nullable Object... args) {
    logger.info(s, args);
  }

  public static void warn(@NonNull String s, @Nullable Object... args) {
    logger.warn(s, args);
  }


  public static void init(@Nullable Context context) {
    WcLog.context = context;
    // Opens the database before loadShopInfo, which reads from it.
    LogDbManager.getInstance().init(context);
    LogDbManager.getInstance().loadShopInfo();
  }

  public static void logRaw(int bizType, String bizCode, String logString, String logTime, String systemInfo, String shopInfo) {
    // The int bizType becomes a string so it fits the shopId column.
    LogDbManager.getInstance().saveShop((bizType + ""), bizCode, logString, logTime, systemInfo, shopInfo);
  }

  public static void setDebugEnabled(boolean b) {
    // The flag is also captured by the console filter's isLoggable below.
    LogSettings.enabled = b;
    FormatSettings logSettings = FormatSettings.builder().showThreadInfo(false)
        .methodCount(1)
        .methodOffset(1)
        .tag("Cashier").build();
    addLogger(new LogDelegate(logSettings) {

      @Override
      public boolean isLoggable(int priority, String tag) {
        return b;
      }
    });

    // VERBOSE messages are neither stored nor able to trigger uploads; each call builds a new
    // DbLogger, and so starts another HandlerThread.
    addLogger(new PassThroughLogger(DbLogger.builder().build()) {
      @Override
      public boolean isLoggable(int priority, @Nullable String tag) {
        return priority != Log.VERBOSE;
      }
    });
    addLogger(new PassThroughLogger(ThrottledLogger.builder().build()) {
      @Override
      public boolean isLoggable(int priority, @Nullable String tag) {
        return priority != Log.VERBOSE;
      }
    });
  }


  /**
   * Skips ThrottledLogger's timing and UploadLogger's ten-row minimum, uploading whatever up to
   * 200 rows queryUnsynced returns.
   */
  public static void upload() {
    List<LogInfo> logInfos = LogDbManager.getInstance().queryUnsynced(true);
    LogUploadTask uploadTask = new LogUploadTask(logInfos);
    uploadTask.executor.execute(uploadTask);
  }
}
