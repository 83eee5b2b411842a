/*
 * Its methods have empty default bodies, so callers override only the one their payment path
 * needs. ScanPayHelper calls exactly one of them per response, chosen by its purePay flag.
 */
package com.raldelor.android.pos.cashier.business.dishs.pay;

import com.raldelor.android.cashier.connect.bean.socket.model.CashierPayResultInfo;

/**
 * 扫码支付的结果回调。直接收款走 onResult，订单结账走 onScanPayResult；状态 0 为支付成功，
 * 否则第二个参数是失败原因。
 */
public abstract class ScanPayCallback {

    public void onResult(int resultCode, String resultInfo, String method, CashierPayResultInfo info) {
    }

    public void onScanPayResult(int status, String statusMsg, String businessID, CashierPayResultInfo info) {
    }
}
