/*
 * Stand-in for the Getui push SDK (com.igexin.sdk, not served): GTIntentService, written from the
 * calls in the project. The service that receives push events. Each start hands one event to the
 * callbacks, read from the start Intent:
 *   extra "clientid" (String)           -> onReceiveClientId
 *   extra "payload" (String or byte[])  -> onReceiveMessageData with a GTTransmitMessage
 *                                          (optional extras "taskid", "messageid")
 *   extra "online" (boolean)            -> onReceiveOnlineState
 * PushManager.registerPushIntentService starts it with the client id.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;
import java.util.UUID;

public abstract class GTIntentService extends Service {
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_ONLINE = "online";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            dispatch(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void dispatch(Intent intent) {
        Context context = getApplicationContext();
        if (intent.hasExtra(EXTRA_CLIENT_ID)) {
            onReceiveServicePid(context, Process.myPid());
            onReceiveClientId(context, intent.getStringExtra(EXTRA_CLIENT_ID));
        }
        if (intent.hasExtra(EXTRA_ONLINE)) {
            onReceiveOnlineState(context, intent.getBooleanExtra(EXTRA_ONLINE, false));
        }
        if (intent.hasExtra(EXTRA_PAYLOAD)) {
            Object extra = intent.getExtras().get(EXTRA_PAYLOAD);
            byte[] payload = extra instanceof byte[] ? (byte[]) extra
                    : extra == null ? null : String.valueOf(extra).getBytes(Charset.forName("UTF-8"));
            String messageId = intent.getStringExtra("messageid");
            GTTransmitMessage msg = new GTTransmitMessage(null, intent.getStringExtra("taskid"),
                    messageId != null ? messageId : UUID.randomUUID().toString(), getPackageName(),
                    PushManager.getInstance().getClientid(context), payload);
            onReceiveMessageData(context, msg);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMsg);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
