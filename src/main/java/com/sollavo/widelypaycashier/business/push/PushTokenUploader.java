/*
 * Sends the push client id to the server together with the user's login token and the device IMEI,
 * and keeps the push SDK running. uploadToken (type 2, for a fresh client id) and
 * reuploadStoredToken (type 1, for the id saved in preferences) both lead to uploadPushToken, and
 * only a successful type 2 upload sets tokenUploaded. initPush starts the SDK and registers
 * PushProcessWatchdog. On each check, the watchdog re-initializes the SDK until tokenUploaded is
 * set, and also when the push service process is not running. The static fields are shared by the
 * upload callbacks and the watchdog.
 */
package com.sollavo.widelypaycashier.business.push;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.raldelor.android.pos.base.AppContextHolder;
import com.raldelor.android.pos.util.ToastUtil;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.user.UserRepository;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import java.util.List;

import unnamed.DeviceInfoUtils;
import unnamed.PrefHelper;
import unnamed.ProcessCheckListener;
import unnamed.ProcessWatchdogRegistry;
import unnamed.WcLog;

/**
 * 收银中心app token上报服务端
 */
public class PushTokenUploader {

    public static final String TAG = "c";
    public static boolean tokenUploaded;
    /**
     * Used only in log text: it is logged and then incremented, so the first retry logs 2 and
     * leaves 3.
     */
    public static int initAttempts = 2;
    /**
     * Kept so that stopWatchdog can unregister the same instance that initPush registered.
     */
    protected static PushProcessWatchdog watchdog;

    //上传已存储的个推token
    public static void reuploadStoredToken() {
        //当前存储的个推token
        String pushToken = PrefHelper.getDefault().getString("key_push_token");
        // With no saved id, no request is made.
        if (TextUtils.isEmpty(pushToken)) {
            return;
        }
        uploadPushToken(pushToken, 1);
    }

    public static void uploadToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        uploadPushToken(token, 2);
    }

    //上报个推token
    public static void uploadPushToken(final String pushToken, final int type) {
        // The login token and IMEI are read at call time, so each upload uses the current user.
        String token = BaseDataRepository.getInstance().getUserData().getToken();
        String imei = DeviceInfoUtils.getImei(AppContextHolder.getAppContext());
        // Success only logs and, for type 2, sets the flag. Failure logs and shows the error
        // message as a toast, and nothing here retries.
        UserRepository.getInstance().uploadPushToken(pushToken, token, imei)
                .subscribe(response -> onUploadSuccess(pushToken, type, response), e -> onUploadFailure(pushToken, e));
    }

    private static void onUploadSuccess(String pushToken, int type, BaseResponse response) throws Exception {
        WcLog.logObject(TAG + "  上报个推token成功：" + pushToken);
        if (type == 2) {
            tokenUploaded = true;
        }
    }

    private static void onUploadFailure(String pushToken, Throwable e) throws Exception {
        WcLog.logObject(TAG + "  上报个推token失败：" + pushToken);
        ToastUtil.showToast(e.getMessage());
    }

    public static void initPush(Context context) {
        PushInitializer.init(context);
        watchdog = new PushProcessWatchdog(context);
        ProcessWatchdogRegistry.getInstance().register(watchdog, 1);
    }

    public static void stopWatchdog() {
        // watchdog stays null until initPush has run, so calling this first does nothing.
        if (watchdog != null) {
            ProcessWatchdogRegistry.getInstance().unregister(watchdog);
        }
    }

    //个推进程保活检查
    public static class PushProcessWatchdog implements ProcessCheckListener {

        Context context;

        public PushProcessWatchdog(Context context) {
            this.context = context;
        }

        /**
         * 未上报token时重新初始化个推,推送进程不存在时重新拉起
         */
        @Override
        public void onCheck() {
            // While no fresh token has been uploaded, every check calls init again, which should
            // lead to a new onReceiveClientId and upload.
            if (!tokenUploaded) {
                WcLog.logObject(TAG + "  个推初始化第" + initAttempts + "次");
                initAttempts++;
                PushInitializer.init(context);
            }
            // The push process is assumed dead until the loop finds it.
            boolean needReboot = true;
            ActivityManager activityManager = (ActivityManager) AppContextHolder.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
            String mainProcessName = context.getPackageName();
            // Only processes under this package are inspected. If no process named exactly
            // "com.raldelor.myd.cashier:pushservice" is running, the SDK is initialized to bring it
            // back.
            for (int i = processInfos.size() - 1; i >= 0; i--) {
                ActivityManager.RunningAppProcessInfo appProcess = processInfos.get(i);
                if (appProcess.processName.startsWith(mainProcessName)) {

                    boolean isPushProcess = TextUtils.equals(appProcess.processName, "com.raldelor.myd.cashier:pushservice");

                    if (isPushProcess) {
                        needReboot = false;
                    }
                }
            }
            //watchdog看push进程没被拉起,手动拉起
            if (needReboot) {
                WcLog.warn("--------------重启推送进程:com.raldelor.myd.cashier:pushservice");
                // When both conditions hold, init runs twice in the same check.
                PushInitializer.init(context);
            }
        }
    }
}
