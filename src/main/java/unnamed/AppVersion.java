/*
 * Reads the version name and version code from the package manager, returning an empty string for
 * a null context, an unknown package or a missing name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本名和构建号，供 H5 get_app_info 返回。
 */
public class AppVersion {

    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getBuild(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The int versionCode is written in decimal, so 205 becomes "205".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failure is only printed; callers see the empty string.
            e.printStackTrace();
            return null;
        }
    }
}
