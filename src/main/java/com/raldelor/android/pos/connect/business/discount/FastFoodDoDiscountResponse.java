/*
 * Carries the order the business centre saved after a fast-food discount.
 */
package com.raldelor.android.pos.connect.business.discount;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.order.OrderCache;

/**
 * 快餐单优惠的回复：业务中心存下的订单。
 */
public class FastFoodDoDiscountResponse extends BaseSocketResponse {
    /**
     * Null until a reply sets it; there is no default order.
     */
    public OrderCache order;
}
