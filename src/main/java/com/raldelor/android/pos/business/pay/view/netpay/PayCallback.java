/*
 * Delivers the outcome of a scan-code payment to the code that started it, with the third-party
 * order number and the raw centre response.
 */
package com.raldelor.android.pos.business.pay.view.netpay;

import com.raldelor.android.pos.connect.business.pay.PayResultResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

/**
 * 付款码（网络）支付的结果：status 0 成功，1 失败，2 支付中（可重试或查询 thirdOrderNo）。
 */
public interface PayCallback {
    void onPayResult(int status, String message, String thirdOrderNo, SocketResponse<PayResultResponse> response);
}
