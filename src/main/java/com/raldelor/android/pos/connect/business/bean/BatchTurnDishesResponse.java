package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.order.OrderCache;

/**
 * The business centre's reply to moving dishes to another table: the order they left and the order
 * of the table they went to.
 */
public class BatchTurnDishesResponse extends BaseSocketResponse {
    public OrderCache oldOrder = null;
    public OrderCache newOrder = null;
}
