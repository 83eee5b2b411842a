/*
 * Holds the order a discount dialog works on. Its getters return an empty id or false when there
 * is no order.
 */
package unnamed;

import com.raldelor.android.pos.db.business.order.OrderCache;

/**
 * 优惠弹窗所处理的订单：订单本身及其会员状态。
 */
public class OrderContext {
    public OrderCache order;

    /** 订单号 */
    public String getOrderNo() {
        return order == null ? "" : order.orderID;
    }

    /** 订单已绑定会员 */
    public boolean isMemberEnabled() {
        // True only when there is an order and it carries member info.
        return order != null && order.memberInfoS != null;
    }
}
