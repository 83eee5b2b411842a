/*
 * Stand-in for the Getui push SDK (com.igexin.sdk, not served): GTIntentService, written from the
 * calls in the project. The service that receives push events. As the SDK's, it is an IntentService:
 * each start hands one event to the callbacks on the service's worker thread, read from the start
 * Intent:
 *   extra "clientid" (String)           -> onReceiveClientId
 *   extra "payload" (String or byte[])  -> onReceiveMessageData with a GTTransmitMessage
 *                                          (optional extras "taskid", "messageid")
 *   extra "online" (boolean)            -> onReceiveOnlineState
 * PushManager.registerPushIntentService starts it with the client id.
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;
import java.util.UUID;

public abstract class GTIntentService extends IntentService {
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_ONLINE = "online";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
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

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMsg);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
