/*
 * Returns the app's version name, or an empty string when the name is missing or the package
 * lookup fails; context must not be null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本名，用于拼装 H5 页面的 User-Agent。
 */
public class AppVersionUtils {

    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
