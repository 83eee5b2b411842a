/*
 * Sends two table-order changes to the business centre over the socket. Each call builds an
 * OrderRequest through SocketClient.create, then calls the matching method on it. The reply is
 * passed to the caller's callback.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.order.OrderRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.order.OrderCache;

/**
 * 桌台订单在业务中心上的操作：改就餐人数、拼桌（同一桌台再开一桌）。
 */
public class OrderService {

    /** 改订单的就餐人数，业务中心记下后回调成功 */
    public static void changePersonNum(String orderId, int personNum, final SyncCallback callback) {
        SocketClient.create(OrderRequest.class, new SocketDataCallback<OrderCache>() {
            @Override
            public void onResponse(SocketResponse<OrderCache> response) {
                // Only the success flag and the message are passed on; the returned order is
                // ignored.
                callback.onResult(response.success(), response.message);
            }
        }).changePersonNum(orderId, personNum);
    }

    /** 拼桌：业务中心在该桌台旁新增一桌，回调新桌的桌号 */
    public static void combineTable(String tableId, final CompletionCallback<String> callback) {
        SocketClient.create(OrderRequest.class, new SocketDataCallback<String>() {
            @Override
            public void onResponse(SocketResponse<String> response) {
                // On success, data holds the id of the newly opened table; code and message are
                // passed along for failures.
                callback.onResult(response.success(), response.code, response.message, response.data);
            }
        }).combineTable(tableId);
    }
}
