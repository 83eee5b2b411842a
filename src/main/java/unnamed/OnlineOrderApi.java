/*
 * Sends cloud bill queries and the online-order refund through PosCloud. Each query builds a
 * request class whose ApiEndpoint annotation names the URL and the response type. Each query fills
 * in the shop id from numbered setting 104, plus the date and page. The POS and scan payment
 * queries unwrap the typed response and pass its list to a ResultCallback, and they report
 * failures as a code and message. The online-order query and the refund hand the caller's
 * NetCallback the raw response instead.
 */
package unnamed;

import com.raldelor.android.base.net.BaseResponse;
import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosRequest;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.netpay.RapidPaySearchResponse;
import com.raldelor.android.pos.business.netpay.model.PosPaymentModelList;
import com.raldelor.android.pos.business.netpay.model.ScanPaymentModelList;
import com.raldelor.android.pos.business.rapid.api.bean.RapidRefundRequest;
import com.raldelor.android.pos.component.datasync.net.PosCloud;

/**
 * 云端的线上账单查询：某一天的线上订单（按业务类型）、本机（POS）收款与扫码收款，分页；线上订单的退款。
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
        /**
         * Starts as an empty list rather than null.
         */
        public PosPaymentModelList data = new PosPaymentModelList();
    }

    public static void queryPosPayments(String date, int page, final ResultCallback<PosPaymentModelList> callback) {
        PosPaymentsRequest request = new PosPaymentsRequest();
        // The shop id comes from ResourceStrings entry 104, the same entry each query here uses.
        request.shopId = ResourceStrings.get(104);
        request.date = date;
        request.page = page;
        PosCloud.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                // The cast relies on the annotation's response class, PosPaymentsResponse, being
                // what PosCloud puts in response.data.
                callback.onSuccess(((PosPaymentsResponse) response.data).data);
            }

            @Override
            public boolean onFailure(NetResponse response) {
                // The failure is forwarded as the response's code and message, and the callback
                // then returns true.
                callback.onFailure(response.code, response.message);
                return true;
            }
        });
    }

    /** 按日期（yyyy-MM-dd）、业务类型与页码（从 0 起）查询线上订单。 */
    @ApiEndpoint(url = "bill/onlineOrders", response = RapidPaySearchResponse.class, contentType = "application/json", encoding = "UTF-8")
    public static class OnlineOrdersRequest extends BaseCashierPosRequest {
        public String shopId;
        public String date;
        public String bizType;
        /**
         * The page number travels as text here, unlike the int page fields of the other two
         * requests.
         */
        public String pageNo;
    }

    public static void queryOnlineOrders(String date, String bizType, String pageNo, NetCallback callback) {
        OnlineOrdersRequest request = new OnlineOrdersRequest();
        request.shopId = ResourceStrings.get(104);
        request.date = date;
        request.bizType = bizType;
        request.pageNo = pageNo;
        // No unwrapping happens here: the caller's NetCallback gets the RapidPaySearchResponse
        // itself.
        PosCloud.execute(request, callback);
    }

    /** 退一笔线上订单（支付单号）。 */
    public static void refundOnlineOrder(String orderId, NetCallback callback) {
        // Only the order id is set; unlike the queries, no shop id is added.
        RapidRefundRequest request = new RapidRefundRequest();
        request.orderId = orderId;
        PosCloud.execute(request, callback);
    }

    /** 按日期（yyyy-MM-dd）与页码（从 1 起）查询扫码收款。 */
    @ApiEndpoint(url = "bill/scanPayments", response = ScanPaymentsResponse.class, contentType = "application/json", encoding = "UTF-8")
    public static class ScanPaymentsRequest extends BaseCashierPosRequest {
        public String shopId;
        public String date;
        /**
         * Counted from 1, whereas PosPaymentsRequest.page counts from 0.
         */
        public int pageNo;
    }

    /** 一页扫码收款。 */
    public static class ScanPaymentsResponse extends BaseResponse {
        public ScanPaymentModelList data = new ScanPaymentModelList();
    }

    public static void queryScanPayments(String date, int pageNo, final ResultCallback<ScanPaymentModelList> callback) {
        ScanPaymentsRequest request = new ScanPaymentsRequest();
        request.shopId = ResourceStrings.get(104);
        request.date = date;
        request.pageNo = pageNo;
        PosCloud.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                // The cast relies on the ScanPaymentsResponse class named in the annotation.
                callback.onSuccess(((ScanPaymentsResponse) response.data).data);
            }

            @Override
            public boolean onFailure(NetResponse response) {
                callback.onFailure(response.code, response.message);
                return true;
            }
        });
    }
}
