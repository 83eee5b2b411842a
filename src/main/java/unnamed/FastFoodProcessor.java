package unnamed;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.business.fastfood.FastFoodRequest;
import com.raldelor.android.pos.connect.business.fastfood.StartFastFoodOrderResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

/**
 * Starts a fast-food order of the bill source at the business centre.
 */
public class FastFoodProcessor {

    public void startOrder(String billSourceId, final ResultCallback<StartFastFoodOrderResponse> callback) {
        SocketClient.create(FastFoodRequest.class, new SocketCallback2<StartFastFoodOrderResponse>() {
            @Override
            public void onResponse(SocketResponse<StartFastFoodOrderResponse> response) {
                if (response.code == 0 && response.data != null) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).startOrder(billSourceId);
    }
}
