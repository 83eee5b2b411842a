/*
 * Acts as a printer that ignores its arguments and instead uploads pending logs: it reads up to
 * 200 unsynced rows and, when there are enough, runs a LogUploadTask on that task's executor.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sollavo.widelypaycashier.wclog.domain.LogInfo;
import com.sollavo.widelypaycashier.wclog.http.LogUploadTask;

import java.util.List;

public class UploadLogger implements LogPrinter {

  @Override
  public void log(int level, @Nullable String tag, @NonNull String object) {
    List<LogInfo> logInfos = LogDbManager.getInstance().queryUnsynced(true);
    // Fewer than 10 pending rows means no upload; rows still queued in HandlerLogger are not yet
    // counted.
    if (logInfos.size() < 10) {
      // 未同步的日志少于 10 条时不上传
      return;
    }
    LogUploadTask uploadTask = new LogUploadTask(logInfos);
    uploadTask.executor.execute(uploadTask);
  }
}
