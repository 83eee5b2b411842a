/*
 * Splits a single-dish discount outcome into the saved order plus the dishes left without the
 * discount, or an error code and message.
 */
package com.raldelor.android.pos.business.order.view.discount;

import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.List;

/**
 * 单品折扣（DiscountOrderApi.applyDiscount）的结果：成功时为业务中心存下的订单，与要打折却没有打上折扣
 * 的菜品；失败时为错误码与原因。
 */
public interface DiscountResultCallback {
    void onOrderUpdated(OrderCache order, List<MenuItem> skipMenuItems);

    void onFailed(int errorCode, String errorMsg);
}
