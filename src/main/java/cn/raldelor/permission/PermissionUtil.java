/*
 * Helpers over ActivityCompat that test permission names one at a time against the given activity.
 */
package cn.raldelor.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static boolean hasAllPermissions(Activity activity, List<String> permissions) {
        // Stops at the first missing permission; an empty list returns true.
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static List<String> getDeniedPermissions(Activity activity, List<String> permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        // Keeps request order and duplicates; an exception stops the scan and returns what was
        // collected so far.
        try {
            for (String permission : permissions) {
                if (!hasPermission(activity, permission)) {
                    deniedPermissions.add(permission);
                }
            }
        } catch (Exception ignored) {
        }

        return deniedPermissions;
    }

    public static boolean shouldShowRationale(Activity source, List<String> deniedPermissions) {
        // Returns false for null or empty input; otherwise a single permission without a rationale
        // makes the whole result false.
        if (deniedPermissions == null || deniedPermissions.size() == 0) return false;
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(source, permission)) {
                return false;
            }
        }
        return true;
    }
}
