package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The host (business centre) address found for the activated shop, from the host's UDP broadcast or
 * this device itself. Kept in the preferences file "host_ip" with the shop it belongs to.
 */
public class HostIpStore {

    private static SharedPreferences prefs() {
        return AppManager.getContext().getSharedPreferences("host_ip", Context.MODE_PRIVATE);
    }

    /** Stores the host address for the shop activated now (104). */
    public static void setHost(String ip) {
        prefs().edit().putString("ip", ip).putString("shop", ResourceStrings.get(104)).apply();
    }

    /** A host address is known for that shop. */
    public static boolean hasHost(String shopId) {
        return !TextUtils.isEmpty(shopId)
                && !TextUtils.isEmpty(prefs().getString("ip", ""))
                && TextUtils.equals(shopId, prefs().getString("shop", ""));
    }

    public static String getHost() {
        return prefs().getString("ip", "");
    }
}
