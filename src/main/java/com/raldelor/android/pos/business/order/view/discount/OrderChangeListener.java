/*
 * One callback, given the order as it stands after the change.
 */
package com.raldelor.android.pos.business.order.view.discount;

import com.raldelor.android.pos.db.business.order.OrderCache;

/**
 * 订单被操作（催菜、退菜、转菜、起菜等）改变后，通知持有订单的页面。
 */
public interface OrderChangeListener {
    void onOrderChanged(OrderCache order);
}
