/*
 * Carries the business centre's fast-food orders that have not been paid yet.
 */
package com.raldelor.android.pos.connect.business.fastfood;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务中心未结账的快餐单（开单先后）。
 */
public class GetFastFoodOrdersResponse extends BaseSocketResponse {
    /**
     * Starts empty, not null, so a reply with no open orders gives an empty list.
     */
    public List<OrderCache> orders = new ArrayList<>();
}
