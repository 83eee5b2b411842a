/*
 * Bundles three references for one order, with no field initializers, so each stays null until a
 * caller sets it and readers must check before use.
 */
package com.raldelor.android.pos.db.business.order;

import com.raldelor.android.base.net.BaseBean;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderModel;
import com.raldelor.android.pos.db.business.pay.PaySession;

/**
 * 订单凭据，聚合订单缓存、支付会话及快餐订单信息
 */
public class Order extends BaseBean {
    public OrderCache orderCache;

    public PaySession paySession;

    public FastOrderModel fastOrderModel;
}
