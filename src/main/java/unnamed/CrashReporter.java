package unnamed;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * The POS program's crash reports (Bugly): whether the reporter runs in debug mode, and which user
 * a report is filed under.
 */
public class CrashReporter {

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void setUser(String userId) {
        if (userId != null) {
            CrashReport.setUserId(userId);
        }
    }
}
