/*
 * Stand-in for the Getui push SDK (com.igexin.sdk, not served): PushManager, written from the
 * calls in the project. initialize keeps the app's push service class and gives the device a
 * client id (a random UUID kept in SharedPreferences); registerPushIntentService keeps the
 * receiving service class and starts it with the client id, as the SDK does once it is online.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final String PREFS = "getui_standin";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> mUserPushService;
    private Class<? extends GTIntentService> mIntentService;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        mUserPushService = userServiceClass;
        getClientid(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        mIntentService = intentServiceClass;
        Intent intent = new Intent(context, intentServiceClass);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context));
        context.startService(intent);
    }

    /** The device's client id, made once and kept. */
    public String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }
}
