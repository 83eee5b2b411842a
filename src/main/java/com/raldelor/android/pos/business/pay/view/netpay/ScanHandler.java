/*
 * Lets a caller take over the handling of a scanned pay code.
 */
package com.raldelor.android.pos.business.pay.view.netpay;

import unnamed.NetCallback;

/**
 * 替付款码支付页处理扫到的付款码（不经业务中心支付时）。
 */
public interface ScanHandler {
    void handleScan(int payType, String code, NetCallback callback);
}
