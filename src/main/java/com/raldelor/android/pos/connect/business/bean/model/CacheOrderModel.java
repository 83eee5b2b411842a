/*
 * Row of the order_pay_cache table, keyed by order_id. It holds an order's cached value string
 * together with the business date, waiter, shift, total paid and int flags for locked, paid and
 * synced.
 */
package com.raldelor.android.pos.connect.business.bean.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;
import unnamed.DbTable;

@DbTable(name = "order_pay_cache")
public class CacheOrderModel extends DBModel {
    @DbColumn(name = "order_id", primaryKey = true)
    public String order_id = "";

    @DbColumn(name = "value")
    public String value = "";

    @DbColumn(name = "business_date")
    public String business_date = "";

    @DbColumn(name = "locked")
    public int locked = 0;

    @DbColumn(name = "payed")
    public int payed = 0;

    @DbColumn(name = "waiterid")
    public String waiterid = "";

    /**
     * BigDecimal starting at ZERO, so money amounts avoid floating-point rounding.
     */
    @DbColumn(name = "totalCalcPaied")
    public BigDecimal totalCalcPaied = BigDecimal.ZERO;

    @DbColumn(name = "waitername")
    public String waitername = "";

    @DbColumn(name = "shiftid")//班次id
    public String shiftid = "";

    @DbColumn(name = "synced")
    public int synced = 0;
}
