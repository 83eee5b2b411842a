/*
 * Charges a scanned customer payment code through a CashierPayRequest sent over SocketClient. Both
 * pay entry points funnel into send. send shows a progress dialog, passes the order id, the amount
 * and the code to scanPay, and in handleResponse closes the dialog. It then applies any new order
 * id or order token from the reply, turns the reply into a status, and calls one callback method
 * depending on purePay.
 */
package com.raldelor.android.pos.cashier.business.dishs.pay;

import android.text.TextUtils;

import com.raldelor.android.cashier.connect.bean.socket.CashierPayResultResponse;
import com.raldelor.android.cashier.connect.bean.socket.GenTempOrderResponse;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.cashier.business.cash.view.CashFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;

import unnamed.CashierPayRequest;
import unnamed.CashierService;
import unnamed.SocketCallback;
import unnamed.SocketClient;

/**
 * 扫码支付：把扫到的顾客付款码连同金额交给业务中心扣款，结果交回回调。
 */
public class ScanPayHelper {

    /**
     * 直接收款（不点菜）：金额为收银页算出的合计。
     */
    public static void pay(CashFragment fragment, String amount, String payCode, ScanPayCallback callback) {
        // The amount text is parsed and rounded half-up to two decimals, so "12.345" becomes
        // 12.35. Text that is not a number throws NumberFormatException.
        BigDecimal money = new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP);
        // A null order id together with purePay 1 marks a direct collection with no order.
        send(fragment, null, money, payCode, 1, callback);
    }

    /**
     * 订单结账：金额为当前待支付订单的应收。
     */
    public static void pay(PreparePayFragment fragment, String payCode, ScanPayCallback callback) {
        // The order comes from CashierService's pay request, and its realPrice is sent as it is,
        // without rescaling.
        GenTempOrderResponse order = CashierService.getInstance().getPayRequest();
        send(fragment, order.temOrder.orderID, order.realPrice, payCode, 0, callback);
    }

    private static void send(BaseFragment fragment, final String orderId, BigDecimal amount, String payCode,
                             final int purePay, final ScanPayCallback callback) {
        final Progress progress = ProgressDialogs.show(fragment, "支付中");
        SocketClient.request(CashierPayRequest.class, new SocketCallback<SocketResponse<CashierPayResultResponse>>() {
            @Override
            public void handleResponse(SocketResponse<CashierPayResultResponse> response) {
                progress.dismiss();
                CashierPayResultResponse data = response.data;
                if (data != null) {
                    // A non-empty replacement id is written onto the current order, but only when
                    // a current order exists.
                    if (!TextUtils.isEmpty(data.orderIDNeedUpdate) && CashierService.getInstance().getCurrentOrder() != null) {
                        CashierService.getInstance().getCurrentOrder().orderID = data.orderIDNeedUpdate;
                    }
                    if (!TextUtils.isEmpty(data.orderTokenNew)) {
                        AppContext.getInstance().setOrderToken(data.orderTokenNew);
                    }
                }
                // A successful reply with data gives 0. Otherwise the response code is used,
                // except that code 0 becomes -1 so a failure never reads as success. For example,
                // a failure with code 0 gives -1, and code 500 gives 500.
                int status = response.success() && data != null ? 0 : (response.code == 0 ? -1 : response.code);
                // The pay method is an empty string whenever the reply carries no info.
                String method = data != null && data.info != null ? data.info.payType : "";
                // Direct collection goes to onResult. Order checkout goes to onScanPayResult along
                // with its order id.
                if (purePay == 1) {
                    callback.onResult(status, response.message, method, data == null ? null : data.info);
                } else {
                    callback.onScanPayResult(status, response.message, orderId, data == null ? null : data.info);
                }
            }
        }).scanPay(orderId, amount, payCode, purePay);
    }
}
