package unnamed;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.business.order.OrderRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.menu.bean.VoidMenuItemModel;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.List;

/**
 * 订单上菜品的操作，交业务中心执行：催菜、退菜、起菜。
 */
public class DiscountOrderApi {

    /** 催菜：uniqs 为菜品行的 uniq */
    public static void hurryItems(String orderId, List<String> uniqs, final SyncCallback callback, String reason) {
        SocketClient.create(OrderRequest.class, new SocketCallback2<OrderCache>() {
            @Override
            public void onResponse(SocketResponse<OrderCache> response) {
                callback.onResult(response.success(), response.message);
            }
        }).hurryItems(orderId, uniqs, reason);
    }

    /** 退菜，成功时回调退菜后的订单 */
    public static void voidItems(String orderId, List<VoidMenuItemModel> items, final ResultCallback<OrderCache> callback) {
        SocketClient.create(OrderRequest.class, new SocketCallback2<OrderCache>() {
            @Override
            public void onResponse(SocketResponse<OrderCache> response) {
                if (response.success()) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).voidItems(orderId, items);
    }

    /** 起菜：把等叫的菜品通知厨房制作 */
    public static void wakeUpItems(String orderId, List<String> uniqs, final SyncCallback callback) {
        SocketClient.create(OrderRequest.class, new SocketCallback2<OrderCache>() {
            @Override
            public void onResponse(SocketResponse<OrderCache> response) {
                callback.onResult(response.success(), response.message);
            }
        }).wakeUpItems(orderId, uniqs);
    }
}
