/*
 * Starts a scan-to-pay payment for a pay model and tells the pay page which of the two code
 * channels the order offers. attach must supply the fragment first.
 */
package com.raldelor.android.pos.business.pay.view;

import android.support.v4.util.ArrayMap;

import com.raldelor.android.pos.business.pay.view.netpay.NetPayHelper;
import com.raldelor.android.pos.business.pay.view.netpay.PayCallback;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;
import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.db.business.pay.PayTypes;

/**
 * 收银界面的扫码收款：打开付款码支付页，只收订单可用的渠道（微信、支付宝）的付款码。
 */
class PayManager {
    private PayDinnerFragment fragment;

    public void attach(PayDinnerFragment fragment) {
        this.fragment = fragment;
    }

    public void pay(PayViewBaseData baseData, PayViewBean viewBean, PayModel payModel, PayCallback callback) {
        ArrayMap<String, Boolean> channelSupport = new ArrayMap<>();
        // Only channels the order offers are put, with true; an absent channel is left out rather
        // than stored as false.
        for (String channel : new String[]{PayTypes.ALIPAY, PayTypes.WECHAT}) {
            PayOriginModel payType = baseData.optPayModelByID(channel);
            if (payType != null) {
                channelSupport.put(channel, true);
            }
        }
        // The pay type and amount come from payModel, and the order id and bill number from
        // viewBean and baseData.
        NetPayHelper.startPay(fragment, payModel.data.payTypeID, channelSupport, viewBean.orderID, baseData.billNO,
                payModel.payAmount, false, callback);
    }
}
