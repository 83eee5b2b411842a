package com.raldelor.android.pos.business.message.processor.netOrder;

import unnamed.LogHelper;
import unnamed.SyncCallback;
import unnamed.SyncManager;

/**
 * 网络订单: when the business centre tells of a new network order, brings the centre's data down
 * into the local store, so the order is there for the screens that read it.
 */
public class NetOrderProcessor {

    public static void syncNetOrders() {
        SyncManager.getInstance().request(new SyncCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                LogHelper.log("2400", "网络订单同步 " + (success ? "完成" : "失败 " + msg));
            }
        }, "biz/loadDataFromCenter");
    }
}
