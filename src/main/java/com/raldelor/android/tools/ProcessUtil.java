/*
 * Finds the current process name by matching this process's pid in ActivityManager's list of
 * running processes. It uses that name to tell whether code runs in the app's main process.
 */
package com.raldelor.android.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtil {

    public static boolean isMainProcess(Context context) {
        if (context == null) return false;
        // The main process carries the package name, so any other match, or an empty name, means a
        // secondary process or an unknown one.
        return TextUtils.equals(context.getPackageName(), getProcessName(context));
    }

    public static String getProcessName(Context context) {
        if (context == null) return "";
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        // When the list is unavailable the name is empty, so isMainProcess returns false.
        if (runningAppProcesses == null) return "";
        String processName = "";
        int myPid = Process.myPid();
        // Stops at the first entry whose pid matches. If none matches, the result stays the empty
        // string.
        for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
            if (process.pid == myPid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }
}
