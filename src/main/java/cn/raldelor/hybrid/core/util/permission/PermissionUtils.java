/*
 * Answers runtime permission questions for an activity through ActivityCompat. PermissionRequest
 * and PermissionCheckActivity use it to decide whether to ask, which permissions to ask for and
 * which callback to report.
 */
package cn.raldelor.hybrid.core.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Checks whether the activity has permission
     *
     * @return true if activity has permission in permissions, or false
     */
    public static boolean hasAllPermissions(Activity activity, List<String> permissions) {
        // Stops at the first denied permission; an empty list returns true.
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

    /**
     * Get Denied permission from permissions
     */
    public static List<String> getDeniedPermissions(Activity activity, List<String> permissions) {
        List<String> deniedPermissions = new ArrayList<>();

        // An exception during the checks ends the scan and returns the permissions found denied so
        // far.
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

    public static boolean shouldShowRationale(Activity activity, List<String> permissions) {
        // True only when the list is non-empty and every permission wants a rationale. Example: if
        // CAMERA wants one but LOCATION does not, the result is false, so PermissionCheckActivity
        // reports onDenied.
        if (permissions != null && permissions.size() != 0) {
            for (String permission : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    //只要不必要
                    return false;
                }
            }
            return true;
        }
        return false;
    }

}
