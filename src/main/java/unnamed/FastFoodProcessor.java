/*
 * Sends fast-food requests to the business centre through SocketClient and turns each socket reply
 * into a ResultCallback. A reply succeeds only with code 0 and data present; any other reply fails
 * with its own code and message. Each method creates a new client for its request, and the class
 * itself holds no state between calls.
 */
package unnamed;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;
import com.raldelor.android.pos.connect.business.fastfood.FastFoodRequest;
import com.raldelor.android.pos.connect.business.fastfood.GetFastFoodOrdersResponse;
import com.raldelor.android.pos.connect.business.fastfood.StartFastFoodOrderResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.List;

/**
 * Fast-food orders at the business centre: starts one of the bill source, lists the open ones, and
 * puts discounts on an order's dishes.
 */
public class FastFoodProcessor {

    /**
     * billSourceId goes to the request unchanged, and on success the reply's data is delivered
     * whole.
     */
    public void startOrder(String billSourceId, final ResultCallback<StartFastFoodOrderResponse> callback) {
        SocketClient.create(FastFoodRequest.class, new SocketDataCallback<StartFastFoodOrderResponse>() {
            @Override
            public void onResponse(SocketResponse<StartFastFoodOrderResponse> response) {
                // A code 0 reply without data still counts as a failure and is reported with code
                // 0 and the message that came back.
                if (response.code == 0 && response.data != null) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).startOrder(billSourceId);
    }

    /** The open (unpaid) fast-food orders. */
    public void loadOrders(final ResultCallback<List<OrderCache>> callback) {
        SocketClient.create(FastFoodRequest.class, new SocketDataCallback<GetFastFoodOrdersResponse>() {
            @Override
            public void onResponse(SocketResponse<GetFastFoodOrdersResponse> response) {
                if (response.code == 0 && response.data != null) {
                    // Only the orders field of the reply is handed on.
                    callback.onSuccess(response.data.orders);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).getOrders();
    }

    /** Discounts on the dishes of an order (see FastFoodRequest.doDiscount); the reply holds the order kept. */
    public void doDiscount(String orderId, List<String> uniqs, boolean memberPrice, boolean gift, String discountId,
                           String couponId, boolean clearAll, String reason,
                           final ResultCallback<FastFoodDoDiscountResponse> callback) {
        SocketClient.create(FastFoodRequest.class, new SocketDataCallback<FastFoodDoDiscountResponse>() {
            @Override
            public void onResponse(SocketResponse<FastFoodDoDiscountResponse> response) {
                // A discount reply must also carry the resulting order; without it the call fails
                // even with code 0.
                if (response.code == 0 && response.data != null && response.data.order != null) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).doDiscount(orderId, uniqs, memberPrice, gift, discountId, couponId, clearAll, reason);
    }
}
