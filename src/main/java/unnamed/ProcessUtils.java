/*
 * Finds the current process's name by matching Process.myPid() against ActivityManager's running
 * app processes, then compares that name with the package name.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * Which of the app's processes the code runs in: the main process has the package's own name;
 * the app's other processes are named "package:suffix".
 */
public class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(processName(context), context.getPackageName());
    }

    public static boolean isAppProcess(Context context) {
        String name = processName(context);
        String pkg = context.getPackageName();
        // The ":" in the prefix keeps a package such as "a.bc" from matching "a.b". For a process
        // named "a.b:push" this returns true while isMainProcess returns false.
        return TextUtils.equals(name, pkg) || (name != null && name.startsWith(pkg + ":"));
    }

    private static String processName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // Null when the service or its list is missing, or when no entry has this pid; both public
        // checks then return false.
        return null;
    }
}
