/*
 * DiscountState.submit calls onSuccess with the saved order and its originMenuList, or onFailure
 * with the reply's code and message after rolling back.
 */
package com.raldelor.android.pos.business.order.view.discount;

import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.List;

/**
 * 折扣提交的结果：成功时为业务中心存下的订单与其菜品，失败时为错误码与原因。
 */
public interface DiscountCallback {
    void onSuccess(OrderCache orderCache, List<MenuItem> currentMenus);

    void onFailure(int errorCode, String errorMessage);
}
