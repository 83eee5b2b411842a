package com.raldelor.android.pos.business.localpush;

import com.raldelor.android.drivenbus.DrivenBus;

import unnamed.LogHelper;
import unnamed.MessageDispatcher;

/**
 * Receives the business centre's push messages: each one goes on the program's bus to the address
 * it names (a setting to refresh, a print task …), on the main thread.
 */
public class PushClientReceiver {

    private static final MessageDispatcher.MessageListener LISTENER = new MessageDispatcher.MessageListener() {
        @Override
        public void onMessage(String uri, String data) {
            LogHelper.log("2400", "收到推送 " + uri + " " + data);
            DrivenBus.post(uri, data);
        }
    };

    public static MessageDispatcher.MessageListener getListener() {
        return LISTENER;
    }
}
