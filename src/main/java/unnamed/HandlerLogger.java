/*
 * Moves database log writes off the caller's thread. log posts the text as a Message whose what is
 * the level; WriteHandler, on the looper it was given, stamps each message with the current time
 * and saves it as one row through LogDbManager. Before each write it may purge expired rows, at
 * most once per ten minutes across all WriteHandler instances.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sollavo.widelypaycashier.wclog.domain.LogInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HandlerLogger implements LogPrinter {

    @NonNull
    private final Handler handler;

    public HandlerLogger(@NonNull Handler handler) {
        this.handler = LogUtils.checkNotNull(handler);
    }

    @Override
    public void log(int level, @Nullable String tag, @NonNull String message) {
        LogUtils.checkNotNull(message);
        // The tag is dropped here; only the level, as what, and the text reach the handler.
        handler.sendMessage(handler.obtainMessage(level, message));
    }

    static class WriteHandler extends Handler {
        /**
         * Static, so every WriteHandler shares it; 0 means no purge has run yet, so the first
         * message triggers one.
         */
        private static volatile long lastTime;
        @NonNull
        private LogDbManager dbManager;
        private SimpleDateFormat dateFormat;

        WriteHandler(@NonNull Looper looper, @NonNull LogDbManager dbManager) {
            super(LogUtils.checkNotNull(looper));
            this.dbManager = dbManager;
            // Only handleMessage uses this formatter, so it is only touched on this handler's
            // looper thread.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.SIMPLIFIED_CHINESE);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            checkDBSize();

            Date currentDate = new Date(System.currentTimeMillis());
            String logString = (String) msg.obj;


            LogInfo logInfo = new LogInfo();
            logInfo.bizLog = logString;
            // A fixed-width, zero-padded format keeps string order equal to time order for the
            // logTime sort in queryUnsynced and lets julianday parse it in deleteExpired.
            logInfo.logTime = dateFormat.format(currentDate);
            List<LogInfo> logInfos = new ArrayList<LogInfo>();
            logInfos.add(logInfo);

            //[插入数据库]
            boolean isSuccess = dbManager.saveLogs(logInfos);
            if (!isSuccess) {
                WcLogUtil.error("写入失败" + currentDate);
            } else {
                WcLogUtil.debug("写入成功" + currentDate);
            }
        }

        /**
         * 删除过期的日志，每 10 分钟进行一次
         */
        private void checkDBSize() {
            boolean cleanupDue = false;
            long startTime = SystemClock.elapsedRealtime();
            // The check and the update happen under the class lock, so only one handler claims a
            // due purge; 10 * 60 * 1000 = 600000 ms.
            synchronized (LogDbManager.class) {
                if (lastTime == 0 || startTime - lastTime > 10 * 60 * 1000) {
                    cleanupDue = true;
                    lastTime = SystemClock.elapsedRealtime();
                }
            }
            if (cleanupDue) {
                if (dbManager != null) {
                    dbManager.deleteExpired();
                }
            }
        }
    }
}
