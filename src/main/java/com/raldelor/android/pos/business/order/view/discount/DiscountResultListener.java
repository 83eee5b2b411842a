/*
 * A single-method listener for a successful fast-food batch discount; it has no failure method.
 */
package com.raldelor.android.pos.business.order.view.discount;

import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;

/**
 * 快餐批量优惠提交成功：业务中心存下的订单在 result 里。
 */
public interface DiscountResultListener {
    void onDiscountSubmitted(FastFoodDoDiscountResponse result);
}
