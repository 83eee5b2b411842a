package com.raldelor.android.pos.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import unnamed.AppManager;

/**
 * This terminal's identity towards the business centre and the cloud: a UUID made once and kept in
 * the preferences file "pos_device", and the device id, which is Android's id of the device where
 * it has one and the UUID otherwise. init() makes them (again after storage became readable).
 */
public class DeviceUtil {

    private static final String PREFS = "pos_device";
    private static final String KEY_UUID = "uuid";

    private static String uuid;
    private static String deviceId;

    public static synchronized void init() {
        Context context = AppManager.getContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        uuid = prefs.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        @SuppressLint("HardwareIds")
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = TextUtils.isEmpty(androidId) ? uuid : androidId;
    }

    public static synchronized String getUuid() {
        if (uuid == null) {
            init();
        }
        return uuid;
    }

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            init();
        }
        return deviceId;
    }
}
