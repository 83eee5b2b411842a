/*
 * Carries a newly opened fast-food order and the dishes it already holds.
 */
package com.raldelor.android.pos.connect.business.fastfood;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务中心开快餐单的回复：新的快餐订单及其已点菜品。
 */
public class StartFastFoodOrderResponse extends BaseSocketResponse {
    /**
     * Starts as a blank order whose id and meal number are empty strings, so callers need not
     * check for null.
     */
    public FastOrderModel fastOrderModel = new FastOrderModel();
    /**
     * Starts empty; a new order usually comes back with no dishes in it.
     */
    public List<MenuItem> menuItems = new ArrayList<>();
}
