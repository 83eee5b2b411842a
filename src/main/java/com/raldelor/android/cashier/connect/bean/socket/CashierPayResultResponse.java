/*
 * Besides the payment result, the reply may carry a new order id and order token, for the caller
 * to replace the ones it holds.
 */
package com.raldelor.android.cashier.connect.bean.socket;

import com.raldelor.android.cashier.connect.bean.socket.model.CashierPayResultInfo;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * 收银支付（或退款）的应答：支付结果，以及业务中心改过的订单号与订单令牌。
 */
public class CashierPayResultResponse extends BaseSocketResponse {
    public String orderIDNeedUpdate;
    public String orderTokenNew;
    public CashierPayResultInfo info;
}
