/*
 * Stand-in for the Getui push SDK (com.igexin.sdk, not served): PushService, the base of the
 * app's own push service class handed to PushManager.initialize. There is no push connection, so
 * it only stays started.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
