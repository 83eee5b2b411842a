/*
 * Returns the device time until useDeviceTime is false. After that it returns serverTimeBase
 * advanced by the SystemClock.elapsedRealtime() time elapsed since elapsedBase.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Date;

/**
 * 时间同步
 *
 */
public class TimeSync {
    private static boolean synced = false;
    private static boolean useDeviceTime = true;
    private static long serverTimeBase = 0;
    private static long elapsedBase = 0;

    public static Date getCurrentTime() {
        Date date = new Date();
        if (!useDeviceTime) {
            date.setTime(serverTimeBase + SystemClock.elapsedRealtime() -
                    elapsedBase);
        }
        return date;
    }
}
