/*
 * Fetches one trade's detail from the cloud by sell number and sell date for the current shop. The
 * callback receives either the result or the failure code and message.
 */
package unnamed;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.cashier.connect.bean.http.GetTradeDetailPosRequest;
import com.raldelor.android.cashier.connect.bean.http.GetTradeDetailPosResponse;
import com.raldelor.android.cashier.connect.bean.http.model.TradeDetail;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.datasync.net.PosCloud;

/**
 * 云端的流水详情。
 */
public class TradeService {

    public static void queryDetail(String sellNo, String sellDate, final ResultCallback<TradeDetail> callback) {
        GetTradeDetailPosRequest request = new GetTradeDetailPosRequest();
        request.shopId = ResourceStrings.get(104);
        request.sellNo = sellNo;
        request.sellDate = sellDate;
        PosCloud.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                // Unlike TradeApi, this unwraps the inner data field of GetTradeDetailPosResponse,
                // so the callback receives the TradeDetail itself.
                callback.onSuccess(((GetTradeDetailPosResponse) response.data).data);
            }

            @Override
            public boolean onFailure(NetResponse response) {
                callback.onFailure(response.code, response.message);
                return true;
            }
        });
    }
}
