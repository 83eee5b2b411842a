package com.raldelor.android.pos.connect.business.fastfood.model;

import com.raldelor.android.base.net.BaseBean;

/**
 * 快餐订单，业务中心随订单一起交回。
 */
public class FastOrderModel extends BaseBean {
    /**
     * 订单号
     */
    public String orderID = "";

    /**
     * 牌号
     */
    public String mealNumber = "";
}
