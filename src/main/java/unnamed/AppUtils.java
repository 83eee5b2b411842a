/*
 * Static Android helpers for network state, reading a raw resource into one string, reading an
 * application meta-data entry, re-indenting JSON text by bracket depth, and finding the current
 * process name, which isMainProcess compares with the package name. Every method except formatJson
 * catches its own failures and returns a fallback value (false, partial text, null or true)
 * instead of throwing.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.RawRes;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AppUtils {

    /**
     * Returns true while the active network is connected or still connecting; a missing active
     * network, or any exception during the lookup, gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conn = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        boolean isConnected;
        try {
            NetworkInfo info = conn.getActiveNetworkInfo();
            isConnected = info != null && info.isConnectedOrConnecting();
        } catch (Exception e) {
            isConnected = false;
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * Lines are joined with no separator, so the resource's line breaks are lost; if reading fails
     * part-way the text read so far is returned, and an unopenable resource gives an empty string.
     */
    public static String readRawResource(Context context, @RawRes int rawResource) {
        String res = "";
        try (InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().openRawResource(rawResource), "utf-8");
             BufferedReader bufReader = new BufferedReader(inputStreamReader)) {
            String line;
            while ((line = bufReader.readLine()) != null)
                res += line;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String getMetaData(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // If the application has no meta-data bundle, metaData is null and the resulting
            // exception is caught, so the method returns null just as for an absent key.
            value = appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Works character by character without parsing: each opening bracket and comma is followed by
     * a newline and tabs for the current depth, and each closing bracket is preceded by one; for
     * {a:1,b:[2]} the depth goes 1, 2, 1, 0 and the output is {\n\ta:1,\n\tb:[\n\t\t2\n\t]\n}.
     */
    public static String formatJson(String json) {
        StringBuffer result = new StringBuffer();
        int number = 0;
        char key = 0;
        for (int i = 0; i < json.length(); i++) {
            key = json.charAt(i);
            if ((key == '[') || (key == '{')) {
                result.append(key);
                result.append('\n');
                number++;
                for (int j = 0; j < number; j++) {
                    result.append('\t');
                }
            } else if ((key == ']') || (key == '}')) {
                result.append('\n');
                // Depth drops before the indent is written so the closing bracket lines up with
                // its opener.
                number--;
                for (int j = 0; j < number; j++) {
                    result.append('\t');
                }
                result.append(key);
            } else if (key == ',') {
                result.append(key);
                result.append('\n');
                for (int j = 0; j < number; j++) {
                    result.append('\t');
                }
            } else {
                result.append(key);
            }
        }
        return result.toString();
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when the system gives no process list and an empty string when no entry has
        // this pid; if several entries match, the last one wins.
        if (manager.getRunningAppProcesses() == null) {
            return null;
        } else {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process != null && process.pid == pid) {
                    processName = process.processName;
                }
            }
        }
        return processName;
    }

    /**
     * @return true: main process  false : other process
     */
    public static boolean isMainProcess(Context context) {
        boolean isMainProcess = false;
        try {
            // A null name from the lookup makes the comparison false, while an exception makes the
            // method assume the main process and return true.
            isMainProcess = TextUtils.equals(context.getApplicationContext().getPackageName(), getCurrentProcessName(context));
        } catch (Exception e) {
            isMainProcess = true;
            e.printStackTrace();
        }
        return isMainProcess;
    }

}
