/*
 * The contract the pre-pay screen fulfils for its presenter: a loading indicator, the pay types
 * and pre-payments to show, and a hand-off to scan-code payment. getHostActivity exposes the
 * screen that hosts it.
 */
package com.raldelor.android.pos.business.prepay.contract;

import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;

import java.math.BigDecimal;
import java.util.List;

/**
 * 预付金页面：显示可用的支付方式与已收的预付金，扫码收款时打开付款码支付页。
 */
public interface PrePayView {

    void setPresenter(PrePayPresenter presenter);

    ScreenHost getHostActivity();

    void showLoading(String msg);

    void dismissLoading();

    /**
     * 店铺的支付方式，订单上已收的预付金
     */
    void showPayData(List<PayOriginModel> allPayType, List<PayModel> readySelectedPays);

    /**
     * 以付款码（微信、支付宝）收取预付金
     */
    void startNetPay(String tableId, String seq, PayOriginModel tmpPayType, BigDecimal tmpPayAmount);
}
