package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.sync.SyncState;

import java.util.Arrays;
import java.util.Map;

/**
 * Writes the program's numbered settings (the store of ResourceStrings). A key may be given as
 * its number or as the number's text.
 */
public class PosSettingWriter {

    public static void write(int key, String value) {
        ResourceStrings.put(key, value);
    }

    public static void write(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ResourceStrings.put(Integer.parseInt(key.trim()), value);
    }

    public static void write(Map<String, String> localSettings, Map<String, String> dbSettings) {
        for (Map<String, String> settings : Arrays.asList(localSettings, dbSettings)) {
            if (settings != null) {
                for (Map.Entry<String, String> setting : settings.entrySet()) {
                    write(setting.getKey(), setting.getValue());
                }
            }
        }
    }

    public static void set(int key, String value) {
        write(key, value);
    }

    public static void update(int key, String value) {
        write(key, value);
    }

    /**
     * Reports on the activity's thread whether this device may change the shop's settings: the
     * host does, and so does a device that works alone.
     */
    public static void checkPermission(Activity activity, final ResultCallback<Boolean> callback) {
        final boolean allowed = SyncState.isEditAllowed();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(allowed);
            }
        });
    }
}
