/*
 * Carries the tables in use that ordered a given dish and unit, with their orders.
 */
package com.raldelor.android.pos.connect.business.table;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.table.MenuSearchTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 点了某菜品（及单位）的在用桌台及其订单。
 */
public class FindTablesWithDishResponse extends BaseSocketResponse {
    /**
     * Starts empty, not null; an empty list means no table in use ordered that dish.
     */
    public List<MenuSearchTableModel> tables = new ArrayList<>();
}
