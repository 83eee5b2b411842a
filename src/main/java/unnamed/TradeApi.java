/*
 * Loads one page of the shop's trade list from the cloud. The request carries the shop id, the
 * optional filter and the page position, and PosCloud's answer is passed on to the caller's
 * ResultCallback.
 */
package unnamed;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.cashier.connect.bean.http.GetTradeListPosRequest;
import com.raldelor.android.cashier.connect.bean.http.GetTradeListPosResponse;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.business.bill.entity.TradeCondition;
import com.raldelor.android.pos.component.datasync.net.PosCloud;

/**
 * 云端的门店流水：按筛选条件分页查询。
 */
public class TradeApi {

    /**
     * @param page     页码，从 1 开始
     * @param pageSize 每页笔数
     */
    public static void loadTradeList(TradeCondition condition, int page, int pageSize,
                                     final ResultCallback<GetTradeListPosResponse> callback) {
        GetTradeListPosRequest request = new GetTradeListPosRequest();
        request.shopId = ResourceStrings.get(104);
        // With a null condition, the payment and time fields stay at their defaults on the
        // request.
        if (condition != null) {
            request.paymentId = condition.paymentId;
            request.tradeBeginTime = condition.tradeBeginTime;
            request.tradeEndTime = condition.tradeEndTime;
        }
        request.pageNo = page;
        request.pageSize = pageSize;
        PosCloud.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                // The response data is cast straight to GetTradeListPosResponse and handed over
                // whole; on failure, only the code and the message are forwarded.
                callback.onSuccess((GetTradeListPosResponse) response.data);
            }

            @Override
            public boolean onFailure(NetResponse response) {
                callback.onFailure(response.code, response.message);
                return true;
            }
        });
    }
}
