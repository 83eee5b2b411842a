/*
 * Carries the data the cash screen opens with for one order; both parts stay null until the reply
 * sets them.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;

/**
 * 业务中心为一张订单准备的收银数据：订单的金额与可用支付方式（baseData），待付与已付（viewData）。
 */
public class PreparePaySessionResponse extends BaseSocketResponse {
    /**
     * Fixed data for the session, while viewData changes with each payment.
     */
    public PayViewBaseData baseData = null;
    /**
     * Same shape as PayResultResponse.payData, so later payment replies can replace it.
     */
    public PayViewBean viewData = null;
}
