/*
 * Declares the fast-food calls sent to the business centre: open an order, list open orders, and
 * change dish discounts.
 */
package com.raldelor.android.pos.connect.business.fastfood;

import java.util.List;

/**
 * 业务中心的快餐请求（SocketClient 的请求接口）：按账单来源开一张快餐单；未结账的快餐单；快餐单上菜品的优惠。
 */
public interface FastFoodRequest {

    /**
     * The bill source picks which kind of fast-food bill the new order is opened under.
     */
    void startOrder(String billSourceId);

    /**
     * Takes no arguments, so the list is not narrowed to any bill source or order.
     */
    void getOrders();

    /**
     * 选中的菜品（uniq）上的优惠：赠送，或会员价与折扣方案 discountId（为空即取消折扣）；couponId 为整单的优惠券
     * （为空即不用券）；clearAll 时先清除全部菜品上的优惠。reason 为授权时选的理由。
     */
    void doDiscount(String orderId, List<String> uniqs, boolean memberPrice, boolean gift, String discountId,
                    String couponId, boolean clearAll, String reason);
}
