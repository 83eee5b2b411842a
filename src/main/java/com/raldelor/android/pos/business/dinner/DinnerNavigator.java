/*
 * Builds the table order page with its arguments and navigates to it over the given container,
 * using the caller's fragment manager.
 */
package com.raldelor.android.pos.business.dinner;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.db.business.order.OrderCache;

import unnamed.JumpOption;

/**
 * 正餐的页面跳转：把桌台的订单打开到点菜页（盖在首页之上）。
 */
public class DinnerNavigator {

    public static void openDinnerOrder(Fragment from, int containerId, OrderCache order, boolean fromMessage,
                                       String msgId, JumpOption option) {
        DinnerOrderFragment page = new DinnerOrderFragment();
        Bundle args = new Bundle();
        // DinnerOrderFragment.onCreate reads the order back under KEY_ORDER, so it must be set
        // before the page is created.
        args.putSerializable(DinnerOrderFragment.KEY_ORDER, order);
        args.putBoolean(DinnerOrderFragment.KEY_FROM_MESSAGE, fromMessage);
        args.putString(DinnerOrderFragment.KEY_MSG_ID, msgId);
        args.putSerializable(DinnerOrderFragment.KEY_OPTION, option);
        page.setArguments(args);
        // The fragment manager that holds from is used, so the page joins the caller's stack under
        // its own fragmentTag.
        FragmentNavigator.navigate(from.getFragmentManager(), page, page.fragmentTag, containerId, false);
    }
}
