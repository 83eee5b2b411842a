/*
 * Caches one wrapper per SharedPreferences file name and exposes typed get, put and remove calls
 * on it. getInstance maps a null or blank name to "ncashier", so getDefault and getInstance("  ")
 * share one file. Each write picks apply() or commit() by a flag and defaults to apply().
 * clearUserData blocks on commit for each key it removes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.raldelor.android.pos.base.AppContextHolder;

@SuppressLint("ApplySharedPref")
public final class PrefHelper {

    private SharedPreferences prefs;
    /**
     * Keyed by the resolved file name; an entry is made on first request and is never removed.
     */
    private static android.support.v4.util.SimpleArrayMap<String, PrefHelper> instances = new android.support.v4.util.SimpleArrayMap<>();

    public static PrefHelper getDefault() {
        return getInstance("");
    }

    public static PrefHelper getInstance(String name) {
        // isBlank treats null, empty and whitespace-only names alike, e.g. "  " resolves to the
        // default file.
        if (isBlank(name)) {
            name = "ncashier";
        }
        PrefHelper instance = instances.get(name);
        if (instance == null) {
            instance = new PrefHelper(name);
            instances.put(name, instance);
        }
        return instance;
    }

    private PrefHelper(String name) {
        // AppContextHolder must hold a context before the first getInstance for each name.
        prefs = AppContextHolder.getAppContext()
                                .getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The put methods without a commit flag always write asynchronously with apply(). Those with
     * one block with commit() when commit is true.
     */
    public void putString(@NonNull String key, @NonNull String value) {
        putString(key, value, false);
    }

    public void putString(@NonNull String key, @NonNull String value, boolean commit) {
        // commit() blocks the calling thread until written and returns a success flag that is
        // dropped here; apply() updates memory at once and writes in the background.
        if (commit) {
            prefs.edit()
                 .putString(key, value)
                 .commit();
        } else {
            prefs.edit()
                 .putString(key, value)
                 .apply();
        }
    }

    public String getString(@NonNull String key) {
        // With no default given, a missing key reads as an empty string.
        return getString(key, "");
    }

    public String getString(@NonNull String key, @NonNull String def) {
        return prefs.getString(key, def);
    }

    public void putInt(@NonNull String key, int value) {
        putInt(key, value, false);
    }

    public void putInt(@NonNull String key, int value, boolean commit) {
        if (commit) {
            prefs.edit()
                 .putInt(key, value)
                 .commit();
        } else {
            prefs.edit()
                 .putInt(key, value)
                 .apply();
        }
    }

    public int getInt(@NonNull String key) {
        // A stored -1 and a missing key look the same here; pass a default to tell them apart.
        return getInt(key, -1);
    }

    public int getInt(@NonNull String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putBoolean(@NonNull String key, boolean value) {
        putBoolean(key, value, false);
    }

    public void putBoolean(@NonNull String key, boolean value, boolean commit) {
        if (commit) {
            prefs.edit()
                 .putBoolean(key, value)
                 .commit();
        } else {
            prefs.edit()
                 .putBoolean(key, value)
                 .apply();
        }
    }

    public boolean getBoolean(@NonNull String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /**
     * Removes asynchronously. Use remove(key, true) to block until the removal is persisted.
     */
    public void remove(@NonNull String key) {
        remove(key, false);
    }

    public void remove(@NonNull String key, boolean commit) {
        if (commit) {
            prefs.edit()
                 .remove(key)
                 .commit();
        } else {
            prefs.edit()
                 .remove(key)
                 .apply();
        }
    }

    /**
     * Any char that Character.isWhitespace accepts counts as blank, including tabs and newlines.
     */
    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int l = str.length();
        for (int i = 0; i < l; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 清除页面有关登陆令牌： user/mobile         /user_role等
     */
    public void clearUserData() {
        // Each key is removed with its own blocking commit, so this does six writes in turn before
        // returning.
        remove("key_user_data", true);
        remove("key_shop_data", true);
        remove("key_shopdetail", true);
        remove("key_mobile", true);
        remove("key_user_role", true);
        remove("key_shopId", true);
    }

}
