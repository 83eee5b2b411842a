package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The program's stored settings, each under its number (104 the activated shop, 202 the phone,
 * 302 the session, 801 the business centre's address …), kept in the preferences file
 * "pos_settings". Values are stored as they are given.
 */
public class ResourceStrings {

    private static final String PREFS = "pos_settings";

    private static SharedPreferences prefs() {
        return AppManager.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or null when none is.
     */
    public static String get(int key) {
        return prefs().getString(String.valueOf(key), null);
    }

    /**
     * The stored value, or def when none is.
     */
    public static String get(int key, String def) {
        return prefs().getString(String.valueOf(key), def);
    }

    public static String getString(int key) {
        return get(key);
    }

    public static String getStringById(int key) {
        return get(key);
    }

    public static String getValue(int key, String def) {
        return get(key, def);
    }

    public static void put(int key, String value) {
        prefs().edit().putString(String.valueOf(key), value).apply();
    }

    public static void putString(int key, String value) {
        put(key, value);
    }

    public static void set(int key, String value) {
        put(key, value);
    }

    public static void setValue(int key, String value) {
        put(key, value);
    }

    public static void remove(int key) {
        prefs().edit().remove(String.valueOf(key)).apply();
    }

    /**
     * Setting 423: the waiter service is on ("1").
     */
    public static boolean isWaiterServerTurnOn() {
        return "1".equals(get(423));
    }

    /**
     * Setting 424: receipts leave out the service provider's line ("1").
     */
    public static boolean isTvPrintMwtipsOn() {
        return "1".equals(get(424));
    }
}
