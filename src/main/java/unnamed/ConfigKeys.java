package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device's own numbered keys (104 the activated shop, 408 the bound host, 991/992 a developer's
 * server address and login value …), kept apart from the shop's settings in the preferences
 * file "pos_config_keys".
 */
public class ConfigKeys {

    private static final String PREFS = "pos_config_keys";

    private static SharedPreferences prefs() {
        return AppManager.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or null when none is.
     */
    public static String get(int key) {
        return prefs().getString(String.valueOf(key), null);
    }

    public static void put(int key, String value) {
        prefs().edit().putString(String.valueOf(key), value).apply();
    }

    public static void setValue(int key, String value) {
        put(key, value);
    }

    public static void remove(int key) {
        prefs().edit().remove(String.valueOf(key)).apply();
    }
}
