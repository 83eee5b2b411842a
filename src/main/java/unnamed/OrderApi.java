/*
 * Saves an order's meal number on the business centre over the socket. The interface describes the
 * remote call, and SocketClient.send returns an object of that interface whose method sends the
 * request.
 */
package unnamed;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

/**
 * 订单的小改动（牌号），交业务中心保存。
 */
public class OrderApi {

    /**
     * 业务中心的订单牌号请求（经 SocketClient 发送）。
     */
    public interface MealNoRequest {
        /**
         * The method called on the object SocketClient.send returns; calling it sends the request.
         */
        void updateMealNo(String orderId, String mealNo);
    }

    public static void updateMealNo(String orderId, final String mealNo, final ResultCallback<String> callback) {
        SocketClient.send(MealNoRequest.class, new SocketDataCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                if (response.success()) {
                    // On success the callback gets back the meal number that was sent, not
                    // anything read from the reply.
                    callback.onSuccess(mealNo);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).updateMealNo(orderId, mealNo);
    }
}
