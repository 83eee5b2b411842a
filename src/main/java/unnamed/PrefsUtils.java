/*
 * Reads a string from the private "mwtools" shared preferences, returning null for a null context,
 * a missing key or an empty stored value.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

class PrefsUtils {
    /**
     * 获取参数值
     *
     * @param context
     * @return
     */
    public static String getPrefValue(Context context, String key) {
        if (context == null) {
            return null;
        }
        String prefValue = context.getSharedPreferences("mwtools", Context.MODE_PRIVATE).getString(key, "");
        if (TextUtils.isEmpty(prefValue)) {
            return null;
        }
        return prefValue;
    }
}
