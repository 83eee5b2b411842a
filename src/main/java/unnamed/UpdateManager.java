/*
 * Checks a remote server for a newer build of the app, downloads the package and offers to install
 * it. Builder collects the settings, and its start() calls startVersionCheck. That method guards
 * against concurrent checks with the static processing flag, may report a cached package, and runs
 * requestVersion on a new thread. A found update flows into downloadApk, whose listener hands the
 * file to the callbacks and then either installs it or shows the dialog through promptInstall.
 * Results reach a weakly held UpgradeCallback and an optional LegacyUpgradeCallback as JSON
 * objects.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级管理器具体实现类
 */
public class UpdateManager {
    private final String tag = "MWUpgrade";
    private String dialogTitle = "";
    private String confirmText = "";
    private String cancelText = "";
    private boolean mobileDownloadAllowed = true;
    private boolean autoDownload = true;
    private UpdateListener listener = null;
    private boolean ignorable = false;
    private boolean manualMode = false;
    private boolean autoInstall = false;
    @Deprecated
    private LegacyUpgradeCallback legacyCallback = null;
    /**
     * Held weakly, so the manager does not keep the callback alive; once the callback is
     * collected, notifications to it are skipped.
     */
    private WeakReference<UpgradeCallback> callbackRef = null;
    /**
     * Set at the start of a check when a valid cached package was found. It is read after the
     * download to decide whether the install prompt may be offered.
     */
    private boolean hasCachedUpdate = false;
    /**
     * Blocks a second dialog while one is open; both dialog buttons clear it.
     */
    private boolean dialogShowing = false;
    private int appId = 0;
    /**
     * Null means the installed version code is read from the package on each check.
     */
    private Integer currentVersionCode = null;
    private String appKey = "";

    /**
     * Set by Builder.start before any check runs; every lookup of the download directory
     * dereferences it.
     */
    private Builder builder = null;

    private UpdateManager() {

    }

    /**
     * Sets a process-wide flag in EnvConfig. It is separate from Builder.setForceCheck, which
     * feeds the manualMode argument of a check.
     */
    public static void setForceCheck(boolean forceCheck) {
        EnvConfig.forceCheck = forceCheck;
    }

    /**
     * Static, so every UpdateManager shares it and only one check runs in the process at a time.
     * It is cleared when a check fails, when no update is found, when a download begins and when a
     * dialog button is pressed.
     */
    private volatile static boolean processing = false;

    /**
     * Test-and-set under the class lock: marks a check as running and returns true only if none
     * was running before, so two racing callers cannot both proceed.
     */
    private synchronized static boolean tryBeginCheck() {
        boolean busy = processing;
        processing = true;
        return !busy;
    }

    /**
     * Returns true only when the manualMode field is false and a valid cached package was found;
     * once the guards pass, the remote request starts either way. The network and storage guards
     * clear processing, notify failure and return false. The busy guard leaves the running check's
     * flag alone.
     */
    private boolean startVersionCheck(final Context context, final int appID,
                                      final String configChannel,
                                      final String appSecret,
                                      final boolean manualMode) {
        // Stored first because the callbacks and cache lookups below read appId, not the
        // argument.
        appId = appID;
        //防重进
        if (!tryBeginCheck()) {
            notifyCheckFailed();
            UpgradeLog.logDebug(tag, "versionCheck is  processing ...");
            return false;
        }
        //检查是否有网络
        if (!UpgradeUtils.isNetworkAvailable(context)) {
            processing = false;
            notifyCheckFailed();
            UpgradeLog.logDebug(tag, "no net");
            return false;
        }
        //判断内存卡是否可用
        if (!UpgradeUtils.isStorageAvailable()) {
            processing = false;
            notifyCheckFailed();
            UpgradeLog.logErrorMessage(tag, "SDCard is not available");
            return false;
        }

        processing = true;
        // The cache lookup receives the manualMode argument, so with forceCheck on, a valid cached
        // package is also put in the install prompt.
        if (!UpdateManager.this.manualMode) {
            //查找缓存
            hasCachedUpdate = checkCachedUpdate(context, manualMode);
        }
        //检查新版本放到子线程
        new Thread(() -> UpdateManager.this.requestVersion(context, appID, configChannel, appSecret, manualMode)
        ).start();

        if (!UpdateManager.this.manualMode && hasCachedUpdate) {
            return true;
        }
        return false;
    }

    /**
     * 远程检查新版本(在子线程中运行)
     */
    private void requestVersion(final Context context, final int appID, final String configChannel, final String appSecret,
                                final boolean manualMode) {
        final int localVersion;

        //获取当前版本号，如果有缓存，则使用缓存的
        if (currentVersionCode == null) {
            // When no version code is held on the manager, the code the package reports is used.
            localVersion = UpgradeUtils.getVersionCode(context);
        } else {
            localVersion = currentVersionCode;
        }

        // The comparisons below use localVersion as captured here.
        UpgradeChecker
                .checkUpgrade(appID, localVersion, configChannel, appSecret, new ResultCallback<VersionResponse>() {
                    @Override
                    public void onSuccess(VersionResponse response) {
                        UpgradeLog.logDebug(tag, "versionCheckRequest  success...");

                        //保存版本信息VersionInfo
                        UpgradeUtils.saveVersionInfo(context, appId, response.appInfo);

                        // A missing or empty url, or a server code not above the local one,
                        // means no update; the busy flag is released here because no download
                        // follows.
                        if (null == response.appInfo || TextUtils.isEmpty(response.appInfo.url)
                                || response.appInfo.versionCode <= localVersion) {//没有检测到新版本：无下载路径
                            notifyVersionCallback(false, null);
                            notifyLegacyCallback(false, null, null);
                            processing = false;
                        } else {//检测到新版本
                            // This branch is reached only when versionCode exceeds localVersion,
                            // so both callbacks receive true here, along with the version details.
                            notifyVersionCallback(response.appInfo.versionCode > localVersion, response.appInfo);
                            notifyLegacyCallback(response.appInfo.versionCode > localVersion, response.appInfo, null);
                            //弹出升级dialog
                            if (UpdateManager.this.manualMode && !autoDownload) {
                                // With autoDownload off, the prompt comes before any download, and
                                // its confirm button starts the download. The downloadApk call
                                // below then returns at its autoDownload check, because it is
                                // passed manualMode false.
                                promptInstall(context, response.appInfo);
                            }
                            //开始下载新版本
                            downloadApk(context, response.appInfo, false);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        UpgradeLog.logDebug(tag, String.format("versionCheckRequest  failed error message:%s", TextUtils.isEmpty(message)?"":message));
                        // Releasing the flag first lets a later check start even though this one
                        // failed.
                        processing = false;
                        //检查失败时，尝试使用缓存的升级包
                        if (!UpdateManager.this.manualMode) {
                            // A usable cached package has already been reported to the legacy
                            // callback by checkCachedUpdate, so failure is sent only when none
                            // exists.
                            boolean hasCached = checkCachedUpdate(context, manualMode);
                            if (!hasCached) {
                                notifyCheckFailed();
                            }
                        }
                    }
                });
    }

    /**
     * 检查缓存是否有升级包
     */
    private boolean checkCachedUpdate(final Context context, final boolean manualMode) {
        // Returns true only when saved version info exists, its code is not the ignored one, it is
        // above the installed code, and a valid file for it is found in builder.downloadDir.
        // Example: installed 10, saved 12 and ignored 12 gives false after the log; ignored 11
        // goes on to the file lookup.
        VersionInfo versionInfo = UpgradeUtils.loadVersionInfo(context, appId);
        int localVersion = UpgradeUtils.getVersionCode(context);
        int ignoredVersion = UpgradeUtils.getIgnoredVersion(context, appId);
        if (versionInfo == null) {
            //完全没版本信息，先去检查更新
            return false;
        }

        if (ignoredVersion == versionInfo.versionCode) {
            UpgradeLog.logDebug(tag,
                    "auto ignore version [" + versionInfo.versionCode + "]");
        } else if (localVersion < versionInfo.versionCode) {
            File apkFile = UpgradeUtils.findValidFile(context, appKey, appId, versionInfo, builder.downloadDir);
            if (apkFile == null) {
                UpgradeLog.logErrorMessage(tag, "cached file invalid");
                return false;
            }
            UpgradeLog.logDebug(tag, "cached file valid");
            // The manualMode argument, not the field, decides whether the user is prompted here.
            if (manualMode) {
                promptInstall(context, versionInfo);
            }
            // Only the legacy callback gets the cached file path; the weakly held callback is not
            // told here.
            notifyLegacyCallback(true, versionInfo, apkFile.getAbsolutePath());
            return true;
        }
        return false;
    }

    /**
     * The first argument to onCheckResult is true because the check itself succeeded, and the
     * second tells whether an update exists. A null appInfo with hasVersionInfo true yields an
     * empty object. On a JSON error the error is logged and the partly filled object is still
     * sent.
     */
    private void notifyVersionCallback(boolean hasVersionInfo, VersionInfo appInfo) {
        if (null == callbackRef) {
            return;
        }

        final UpgradeCallback callback = callbackRef.get();
        if (null != callback) {
            if (hasVersionInfo) {
                JSONObject resultJsonObject = new JSONObject();
                if (appInfo != null) {
                    try {
                        resultJsonObject.put("code", appInfo.versionCode);
                        resultJsonObject.put("name", appInfo.versionName);
                        resultJsonObject.put("desc", appInfo.description);
                        resultJsonObject.put("size", appInfo.size);
                    } catch (JSONException e) {
                        UpgradeLog.logException(e);
                    }
                }
                callback.onCheckResult(true, true, resultJsonObject);
            } else {
                callback.onCheckResult(true, false, new JSONObject());
            }
        }
    }

    /**
     * Sends the same payload as notifyVersionCallback plus the package path under "path". A null
     * path leaves that key absent, since JSONObject.put with null removes it. Does nothing without
     * a legacy callback.
     */
    private void notifyLegacyCallback(boolean hasVersionInfo, VersionInfo appInfo, String apkFilePath) {
        if (legacyCallback != null) {
            if (hasVersionInfo) {
                JSONObject resultJsonObject = new JSONObject();
                if (appInfo != null) {
                    try {
                        resultJsonObject.put("code", appInfo.versionCode);
                        resultJsonObject.put("name", appInfo.versionName);
                        resultJsonObject.put("desc", appInfo.description);
                        resultJsonObject.put("size", appInfo.size);
                        resultJsonObject.put("path", apkFilePath);
                    } catch (JSONException e) {
                        UpgradeLog.logException(e);
                    }
                }
                legacyCallback.onCheckResult(true, true, resultJsonObject);
            } else {
                legacyCallback.onCheckResult(true, false, new JSONObject());
            }
        }
    }

    /**
     * 通知检查失败
     */
    private void notifyCheckFailed() {
        //兼容以前的逻辑
        if (legacyCallback != null) {
            // Both callbacks get false, false and an empty object.
            legacyCallback.onCheckResult(false, false, new JSONObject());
        }
        if (null != callbackRef) {
            final UpgradeCallback callback = callbackRef.get();
            if (null != callback) {
                callback.onCheckResult(false, false, new JSONObject());
            }
        }
    }

    /**
     * 检测到新版本，开始下载 Apk的入口
     */
    private void downloadApk(final Context context, final VersionInfo versionInfo, boolean manualMode) {

        // Cleared before downloading, so a new check can begin while this download runs. The
        // manualMode parameter shadows the field and is true only when the dialog's confirm button
        // calls this method, which bypasses the autoDownload check below.
        processing = false;
        //不是WiFi下，禁止下载
        if (!mobileDownloadAllowed && UpgradeUtils.isNetworkTypeAllowed(context)) {
            UpgradeLog.logErrorMessage(tag, "Mobile net,will not download");
            return;//此处不用调notifyCheckFailed;
        }
        //禁止下载
        if (!autoDownload && !manualMode) {
            UpgradeLog.logErrorMessage(tag, "autoDownload false");
            return;//此处不用调notifyCheckFailed;
        }

        // The already-downloaded path and a fresh download both finish through this listener.
        DownloadListener downloadListener = apkFile -> {
            onDownloadComplete(versionInfo, manualMode, context, apkFile);
        };

        // A valid file for this version in the download directory skips the network download.
        File apkFile = UpgradeUtils.findValidFile(context, appKey, appId, versionInfo, builder.downloadDir);
        if (apkFile != null) {
            UpgradeLog.logDebug(tag, "apk file already downloaded and is valid");
            downloadListener.onDownloadFinish(apkFile);//后面逻辑一样
        } else {
            new PackageDownloader(appId, builder.downloadDir)
                    .startDownload(context, versionInfo.url, appId, versionInfo.versionCode, appKey, downloadListener);
        }
    }

    /**
     * Order matters: the business callback may delete the file first, and cleanOldFiles then
     * clears other packages while keeping this one.
     */
    private void onDownloadComplete(VersionInfo versionInfo, boolean manualMode, Context context, File apkFile) {

        //下载完成，将这个文件交由业务层处理，通过返回值来决定是否删除
        handleDownloadedFile(versionInfo.versionCode, apkFile);
        //清理老的升级包，保留当前要安装的升级包
        PackageDownloader.cleanOldFiles(apkFile);

        // manualMode true means the user already confirmed in the dialog, so installation starts
        // at once; installApk looks the valid file up again.
        if (manualMode) {
            UpgradeLog.logErrorMessage(tag, "download success and start manual install");
            installApk(context, versionInfo);
        } else {
            // The install prompt is offered only when autoInstall is on and no cached package was
            // found at the start of the check. Otherwise the legacy callback gets the file path,
            // or false with no path when apkFile is null.
            if (!hasCachedUpdate) {
                boolean auto = autoInstall;
                if (auto) {
                    promptInstall(context, versionInfo);
                } else {
                    if (apkFile != null) {
                        notifyLegacyCallback(true, versionInfo, apkFile.getAbsolutePath());
                    } else {
                        notifyLegacyCallback(false, versionInfo, null);
                    }
                }
            } else {
                if (apkFile != null) {
                    notifyLegacyCallback(true, versionInfo, apkFile.getAbsolutePath());
                } else {
                    notifyLegacyCallback(false, versionInfo, null);
                }
            }
        }
    }

    /**
     * 显示升级提示对话框
     */
    private void promptInstall(final Context context, final VersionInfo versionInfo) {
        //需要检查context不为null，如果是空，直接return
        if (context == null) {
            return;
        }
        //需要检查context的类型是否是activity类型，如果不是，直接return！
        if (!(context instanceof Activity)) {
            return;
        }
        //检查context的线程是否是主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Dialogs must be built on the main thread, so a call from the check or download
            // thread is posted to the main looper; on the main thread the dialog shows at once.
            new Handler(Looper.getMainLooper()).post(() -> UpdateManager.this.postShowUpdateDialog(context, versionInfo));
        } else {
            showUpdateDialog(context, versionInfo);
        }
    }

    private void postShowUpdateDialog(Context context, VersionInfo versionInfo) {
        showUpdateDialog(context, versionInfo);
    }

    /**
     * 安装包下载完成，回调给业务层，由业务层处理后续事宜
     */
    private void handleDownloadedFile(int versionCode, File file) {

        // A callback returning false from onFileCached asks for the file to be deleted; with no
        // callback the file is kept. An exception from the callback is logged and swallowed, so
        // the download flow continues.
        try {
            if (null != callbackRef) {
                UpgradeCallback callback = callbackRef.get();
                if (null != callback) {
                    boolean delete = !callback.onFileCached(versionCode, file);
                    if (delete && file != null) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            UpgradeLog.logException(e);
        }
    }

    /**
     * 提示升级
     */
    @MainThread
    private void showUpdateDialog(final Context context, final VersionInfo versionInfo) {

        // Stops the cache path and the download path from stacking two dialogs for the same check.
        if (dialogShowing) {
            return;
        }
        dialogShowing = true;

        //标题
        String title = "版本更新提示" + " " + versionInfo.versionName;
        // A non-empty dialogTitle replaces the default title entirely, including the version name.
        if (!TextUtils.isEmpty(dialogTitle)) {
            title = dialogTitle;
        }
        //左侧按钮内容
        String left = "关闭";
        if (!TextUtils.isEmpty(this.cancelText)) {
            left = this.cancelText;
        }
        //右侧按钮内容
        String right = "立即更新";
        if (!TextUtils.isEmpty(confirmText)) {
            right = confirmText;
        }
        //强制性升级 左侧按钮不显示
        if (versionInfo.force > 0) {
            left = "";
        }
        //内容
        String content = versionInfo.description;

        // ignorable is passed to the dialog. Together with the dialog's noShowAnyMore, it also
        // decides whether declining records the version as ignored.
        UpgradeHintDialog dialog = UpgradeHintDialog.newInstance(title, content, left, right, ignorable, new UpgradeHintDialog.Listener() {
            @Override
            public void onLeftClick(UpgradeHintDialog dialog) {
                dialogShowing = false;
                //选择拒绝
                UpgradeLog.logErrorMessage(tag, "user choose deny");
                dialog.dismiss();
                processing = false;
                if (listener != null) {
                    listener.onCancel();
                }
                // An ignored version code makes checkCachedUpdate skip that cached package on
                // later checks.
                if (ignorable || dialog.noShowAnyMore) {
                    UpgradeLog.logErrorMessage(tag, "user choose ignore version");
                    UpgradeUtils.setIgnoredVersion(context, appId, versionInfo.versionCode);
                }
            }

            @Override
            public void onRightClick(UpgradeHintDialog dialog) {
                dialogShowing = false;
                // With autoDownload off, nothing has been downloaded yet, so confirming starts the
                // download with manualMode true, and installation follows once the file is ready.
                // With autoDownload on, the file is expected to be cached already.
                if (!autoDownload) {
                    UpgradeLog.logErrorMessage(tag, "user choose yes and start download");
                    downloadApk(context, versionInfo, true);
                } else {
                    UpgradeLog.logErrorMessage(tag, "user choose yes and start install");
                    installApk(context, versionInfo);
                }
                dialog.dismiss();
                // Cleared after either choice, so a new check can run.
                processing = false;
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        //强制性升级，不能按返回退出
        if (versionInfo.force > 0) {
            dialog.setCancelable(false);
        }
        // The dialog is shown only when the Activity is not finishing; the cast holds because
        // promptInstall forwards only Activity contexts. An error from show is logged rather than
        // thrown.
        if (context != null && !((Activity) context).isFinishing()) {
            try {
                dialog.show(((Activity) context).getFragmentManager(), UpgradeHintDialog.TAG);
            } catch (Exception e) {
                UpgradeLog.logException(e);
            }
        }

    }

    /**
     * 安装apk
     */
    private void installApk(final Context context, final VersionInfo versionInfo) {
        // Does nothing when no valid file for this version is found.
        File apkFile = UpgradeUtils.findValidFile(context, appKey, appId, versionInfo, builder.downloadDir);
        if (apkFile != null) {
            UpgradeUtils.installApk(context, apkFile);
        }
    }

    /**
     * Each Builder owns one UpdateManager, created in its constructor. setAutoInstall writes to
     * that manager directly, while the other settings are held here until start.
     */
    public static class Builder {
        private Context context;
        private UpdateManager manager = null;
        /**
         * Stays -1 unless setAppId is called, and start rejects that value.
         */
        private int appId = -1;
        /**
         * Passed to the check as its manualMode argument.
         */
        private boolean forceCheck = false;
        private String channel = "";
        private String appSecret = "";
        private String downloadDir = "";

        private Builder() {
            manager = new UpdateManager();
        }

        public static Builder create() {
            return new Builder();
        }

        /**
         * 设置上下文
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setForceCheck(boolean forceCheck) {
            this.forceCheck = forceCheck;
            return this;
        }

        /**
         * 设置更新渠道
         */
        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * 设置应用秘钥
         */
        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        /**
         * 设置应用ID
         * <li>注意：必须设置!
         */
        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAutoInstall(boolean autoInstall) {
            this.manager.autoInstall = autoInstall;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            // Changes a global EnvConfig setting, not this builder.
            EnvConfig.setRelease(!debugMode);
            return this;
        }


        /**
         * 立即启动！
         */
        public boolean start() {
            // A context and a non-negative appId are required; a missing one throws before any
            // check starts.
            if (context == null) {
                throw new RuntimeException("context is null");
            }

            if (appId < 0) {
                throw new RuntimeException("appID cannot be smaller than 0");
            }

            // Must come before the check, because cache lookups and downloads read downloadDir
            // through this link.
            manager.builder = this;

            // Returns whether a valid cached update was found, not whether the server has an
            // update; that answer arrives later through the callbacks.
            return manager.startVersionCheck(context, appId, channel, appSecret, forceCheck);
        }
    }
}
