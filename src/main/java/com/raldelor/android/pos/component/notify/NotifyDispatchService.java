/*
 * Routes each intent it receives by its ENTER_TYPE_KEY extra. Type 0 syncs net orders when an
 * order id is present and then posts the pending order count on DrivenBus. Type 1 triggers
 * LocalPushHelper.login. Both onStartCommand and onBind pass the intent to the same processIntent.
 */
package com.raldelor.android.pos.component.notify;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.business.localpush.LocalPushHelper;
import com.raldelor.android.pos.business.message.processor.netOrder.NetOrderProcessor;

import unnamed.LogHelper;

public class NotifyDispatchService extends Service {
    /**
     * Static, so it is shared across the process. It is reset to 0 in the type-0 branch before the
     * sync runs.
     */
    public static int pendingOrderCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        processIntent(intent);
        // The return value is the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }

    private void processIntent(Intent intent) {
        // A null intent or one without extras is logged with an empty string.
        LogHelper.log("2400", "NotifyDispatchService processIntent,intent.extra=" + (intent != null && intent.getExtras() != null ? intent.getExtras().toString() : ""));
        if (intent != null) {
            // An intent without the key gets -1, which matches no case, so nothing is done beyond
            // the log.
            int type = intent.getIntExtra("ENTER_TYPE_KEY", -1);
            switch (type) {
                case 0:
                    LogHelper.log("2400", "NotifyDispatchService 网络订单");
                    String orderId = intent.getStringExtra("KEY_ORDER_ID");
                    pendingOrderCount = 0;
                    // The sync runs only for a non-empty order id. The count is posted either way,
                    // with the value pendingOrderCount holds at that point.
                    if (!TextUtils.isEmpty(orderId)) {
                        NetOrderProcessor.syncNetOrders();
                    }
                    DrivenBus.post("refreshnetordercount", Integer.valueOf(pendingOrderCount));
                    break;
                case 1:
                    LogHelper.log("2400", "NotifyDispatchService 中控登录");
                    LocalPushHelper.login();
                    break;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding also dispatches the intent. Returning null gives clients no binder.
        processIntent(intent);
        return null;
    }
}
