/*
 * Each instance maps one row of the fastfood_order_biz table, with every field bound to its column
 * by a DBColumn annotation.
 */
package com.raldelor.android.pos.db.business.order;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DBColumn;
import unnamed.DBTable;

/**
 * 快餐订单的业务状态及锁定信息
 */
@DBTable(name = "fastfood_order_biz")
public class FastFoodOrderBizDBModel extends DBModel {
    /**
     * As the primary key, order_id allows at most one row per order; it starts as an empty string,
     * not null.
     */
    @DBColumn(name = "order_id", primaryKey = true)
    public String order_id = "";

    @DBColumn(name = "fastfood_biz_status")
    public int fastfood_biz_status = 0;

    /**
     * Like the other columns, the lock fields start at 0 or an empty string rather than null.
     */
    @DBColumn(name = "lockedStatus")
    public int lockedStatus = 0;

    @DBColumn(name = "lockedUserID")
    public String lockedUserID = "";

    @DBColumn(name = "lockedUserName")
    public String lockedUserName = "";

    @DBColumn(name = "lockedHostId")
    public String lockedHostId = "";
}
