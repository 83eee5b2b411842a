package com.raldelor.android.pos.business.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.raldelor.android.pos.db.business.bind.HostStatusModel;
import com.raldelor.android.sqlite.base.SqlHelper;

import java.util.List;

import unnamed.AppManager;
import unnamed.PortConfig;
import unnamed.ResourceStrings;

/**
 * Where this terminal stands towards the shop's business centre: the station address in use, the
 * address that the host's UDP broadcast brought, whether this device is the host, whether the
 * centre's data has been synced. Flags are kept in the preferences file "sync_state"; the shop id
 * (104) and the centre's address (801) are the program's stored settings.
 */
public class SyncState {

    private static final String PREFS = "sync_state";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_HOST = "host";
    private static final String KEY_TIME_TAG = "time_tag";

    /** The business centre's address in use; empty falls back to the stored one (801). */
    public static String stationIp = "";
    /** The host address and shop id of the last UDP broadcast. */
    public static String receivedIp = "";
    public static String receivedShopId = "";

    private static SharedPreferences prefs() {
        return AppManager.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A shop has been activated on this device. */
    public static boolean isActivated() {
        return !TextUtils.isEmpty(ResourceStrings.get(104));
    }

    /** This device runs the business centre itself. */
    public static boolean isHost() {
        return prefs().getBoolean(KEY_HOST, false);
    }

    public static void setHostMode(boolean host) {
        prefs().edit().putBoolean(KEY_HOST, host).apply();
    }

    /** The main host is the device that runs the business centre. */
    public static boolean isMainHost() {
        return isHost();
    }

    /** Local sync with the business centre on this device (its address is the loopback one). */
    public static boolean isEnabled() {
        return prefs().getBoolean(KEY_ENABLED, false);
    }

    public static void setEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /** The terminal works against a business centre whose address is known. */
    public static boolean isSyncMode() {
        return !TextUtils.isEmpty(stationAddress());
    }

    /** The centre's data has been imported into the local store (it left a time tag). */
    public static boolean isSynced() {
        return !TextUtils.isEmpty(prefs().getString(KEY_TIME_TAG, ""));
    }

    public static boolean needsSync() {
        return isSyncMode() && !isSynced();
    }

    /** Records the time tag of the centre's data that was last imported. */
    public static void setSyncTimeTag(String timeTag) {
        prefs().edit().putString(KEY_TIME_TAG, timeTag == null ? "" : timeTag).apply();
    }

    /** The station address came from the centre at activation (PortConfig.serverName). */
    public static boolean isStationFromCenter() {
        return !TextUtils.isEmpty(PortConfig.serverName)
                && TextUtils.equals(PortConfig.serverName, stationAddress());
    }

    /** Shop data may be edited on the host, or on a device that works alone. */
    public static boolean isEditAllowed() {
        return isHost() || !isSyncMode();
    }

    /**
     * Whether every deputy station of the shop has closed its business (no station but this one
     * open, biz_status 1, in the host states kept in the local store).
     */
    public static boolean areDeputySitesClosed() {
        List<HostStatusModel> open = SqlHelper.queryList("mwclient.sqlite",
                "select * from host_status where hostid <> ? and biz_status = 1",
                new String[]{String.valueOf(ResourceStrings.get(408))}, HostStatusModel.class);
        return open.isEmpty();
    }

    /** The business centre's address: the one in use, else the stored one (801). */
    public static String stationAddress() {
        if (!TextUtils.isEmpty(stationIp)) {
            return stationIp;
        }
        String stored = ResourceStrings.get(801);
        return stored == null ? "" : stored;
    }
}
