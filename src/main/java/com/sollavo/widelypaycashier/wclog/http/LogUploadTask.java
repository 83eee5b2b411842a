/*
 * Uploads one batch of stored log entries. run first checks that shop info is loaded, that the
 * batch has entries and that no other upload is running. It then wraps each entry in an
 * UploadRequest and hands the list to LogUploader. The static uploading flag is shared by all
 * instances: it is set before the upload and cleared by either callback. On success the batch is
 * deleted from the local database.
 */
package com.sollavo.widelypaycashier.wclog.http;

import android.os.SystemClock;

import com.sollavo.widelypaycashier.wclog.domain.LogGlobals;
import com.sollavo.widelypaycashier.wclog.domain.LogInfo;
import com.sollavo.widelypaycashier.wclog.domain.LogSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import unnamed.LogDbManager;
import unnamed.WcLogUtil;

public class LogUploadTask implements Runnable {
    private LogUploader uploader;
    private List<LogInfo> logs;
    public Executor executor;
    public static boolean uploading = false;
    /**
     * Set from SystemClock.elapsedRealtime, so it holds milliseconds since boot rather than
     * wall-clock time, and stays 0 until the first successful upload.
     */
    public static long lastUploadTime = 0L;

    public LogUploadTask(List<LogInfo> logs) {
        this.logs = logs;
        executor = Executors.newSingleThreadExecutor();
    }

    private List<UploadRequest> buildRequests(List<LogInfo> list) {
        List<UploadRequest> requests = new ArrayList<>();
        // One timestamp is taken before the loop, so every request in a batch carries the same
        // gtime.
        Date date = new Date(System.currentTimeMillis());
        // Any exception ends the loop, and the requests built before it are still returned, so the
        // result can be shorter than the input list.
        try {
            for (LogInfo log : list) {
                UploadRequest request = new UploadRequest();
                request.setGtime(LogSettings.dateFormat.format(date));
                request.setModule("MSY_APP_Android");
                request.setLogData(log);
                request.setUserInfo(LogGlobals.shopInfo);
                request.setSystem(LogGlobals.systemInfo);
                requests.add(request);
            }
        } catch (Exception e) {
            WcLogUtil.logThrowable(e);
        }
        return requests;
    }

    /**
     * Test-and-set under the class lock. It returns true when an upload is already marked as
     * running; otherwise it sets the flag and returns false, so only one caller goes on.
     */
    private synchronized boolean clearUploadingFlag() {
        synchronized (LogUploadTask.class) {
            if (uploading) {
                return true;
            }
            uploading = true;
            return false;
        }
    }

    @Override
    public void run() {
        // Without shop info this run only asks the database manager to load it and uploads
        // nothing; the logs stay stored for a later run.
        if (LogGlobals.shopInfo == null) {
            LogDbManager.getInstance().loadShopInfo();
            return;
        }

        if (logs == null || logs.size() < 1) {
            return;
        }

        if (clearUploadingFlag()) {
            WcLogUtil.debugTagged("WcLog_Http", "正在上送日志");
            return;
        }

        uploader = new LogUploader(new LogUploader.UploadCallback() {
            @Override
            public void onSuccess() {
                WcLogUtil.debugTagged("WcLog_Http", "upload success ! ");
                lastUploadTime = SystemClock.elapsedRealtime();
                // Only the entries handed to this task are deleted; the count logged next is what
                // is still waiting to be sent.
                LogDbManager.getInstance().deleteLogs(logs);
                WcLogUtil.debugTagged("WcLog_Http", "residue logCount :" + LogDbManager.getInstance().countUnsynced());
                uploading = false;
            }

            @Override
            public void onFailure() {
                WcLogUtil.info("WcLog_Http", "upload failed ! ");
                uploading = false;
            }
        });
        List<UploadRequest> requests = buildRequests(logs);
        // upload works on the network from the calling thread and reports back through the
        // callbacks above.
        uploader.upload(requests);
    }
}
