package unnamed;

import com.raldelor.android.base.net.BaseResponse;
import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosRequest;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.netpay.model.PosPaymentModelList;
import com.raldelor.android.pos.component.datasync.net.PosCloud;

/**
 * 云端的线上账单查询：本机（POS）某一天的收款，分页。
 */
public class OnlineOrderApi {

    /** 按日期（yyyy-MM-dd）与页码（从 0 起）查询本机收款。 */
    @ApiEndpoint(url = "bill/posPayments", response = PosPaymentsResponse.class, contentType = "application/json", encoding = "UTF-8")
    public static class PosPaymentsRequest extends BaseCashierPosRequest {
        public String shopId;
        public String date;
        public int page;
    }

    /** 一页本机收款。 */
    public static class PosPaymentsResponse extends BaseResponse {
        public PosPaymentModelList data = new PosPaymentModelList();
    }

    public static void queryPosPayments(String date, int page, final ResultCallback<PosPaymentModelList> callback) {
        PosPaymentsRequest request = new PosPaymentsRequest();
        request.shopId = ResourceStrings.get(104);
        request.date = date;
        request.page = page;
        PosCloud.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                callback.onSuccess(((PosPaymentsResponse) response.data).data);
            }

            @Override
            public boolean onFailure(NetResponse response) {
                callback.onFailure(response.code, response.message);
                return true;
            }
        });
    }
}
