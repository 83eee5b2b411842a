/*
 * Sends a batch dish transfer to the business centre and reports back through one callback.
 * turnItems copies the order id, target table, reason and the given dishes into a
 * BatchTurnDishesRequest. It sends the request through SocketClient's OrderRequest. It then maps
 * the reply to a success flag, the reply's code and message, and on success the reply's oldOrder.
 */
package com.raldelor.android.pos.business.order.view.batchoperation;

import com.raldelor.android.pos.connect.business.bean.BatchTurnDishesRequest;
import com.raldelor.android.pos.connect.business.bean.BatchTurnDishesResponse;
import com.raldelor.android.pos.connect.business.order.OrderRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.menu.bean.TurnMenuItemModel;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.List;

import unnamed.CompletionCallback;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;

/**
 * 转菜：把订单上的菜品（按 uniq 与数量）转到另一桌台，由业务中心执行；回调转出后原桌的订单。
 */
public class BatchTurnService {

    public static void turnItems(OrderCache order, List<TurnMenuItemModel> items, String targetTableId, String reason,
                                 final CompletionCallback<OrderCache> callback) {
        BatchTurnDishesRequest request = new BatchTurnDishesRequest();
        request.oldSell = order.orderID;
        request.mewTableId = targetTableId;
        request.reason = reason;
        request.list.addAll(items);
        SocketClient.create(OrderRequest.class, new SocketDataCallback<BatchTurnDishesResponse>() {
            @Override
            public void onResponse(SocketResponse<BatchTurnDishesResponse> response) {
                // A reply without data counts as a failure, and the callback then gets null for
                // the order.
                if (response.success() && response.data != null) {
                    callback.onResult(true, response.code, response.message, response.data.oldOrder);
                } else {
                    callback.onResult(false, response.code, response.message, null);
                }
            }
        }).batchTurnDishes(request);
    }
}
