/*
 * Builds the scan-code pay page and gives it every pay parameter and the callback. It then shows
 * the page over the host screen through FragmentNavigator. Nothing is returned, so the caller
 * learns the outcome only through PayCallback.
 */
package com.raldelor.android.pos.business.pay.view.netpay;

import android.support.v4.util.ArrayMap;

import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.base.FragmentNavigator;

import java.math.BigDecimal;

/**
 * 打开付款码支付页（NetPayFragment），盖在当前页面之上。
 */
public class NetPayHelper {

    public static void startPay(ScreenHost host, String payTypeId, ArrayMap<String, Boolean> channelSupport, String orderId,
                                String billNo, BigDecimal amount, boolean needConfirm, PayCallback callback) {
        NetPayFragment fragment = new NetPayFragment();
        fragment.setPayParams(payTypeId, channelSupport, orderId, billNo, amount, needConfirm, callback);
        FragmentNavigator.showFragment(host, fragment);
    }
}
