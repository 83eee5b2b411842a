/*
 * Holds one ranked item row of sales statistics: item name, serial number, sold quantity, turnover
 * and percent share. The name and serial number have no default and stay null until set;
 * serialnumber is an Integer, so it can hold null.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;

public class SaleStatisticsItemModel extends DBModel {

    /**
     * 品项
     */
    @DbColumn(name = "fsItemName")
    public String fsitemname;

    /**
     * 序号
     */
    @DbColumn(name = "serialnumber")
    public Integer serialnumber;

    /**
     * 销售量
     */
    @DbColumn(name = "fdsaleqty")
    public BigDecimal fdsaleqty = new BigDecimal(0);

    /**
     * 营业额
     */
    @DbColumn(name = "fdsaleamt")
    public BigDecimal fdsaleamt = new BigDecimal(0);

    /**
     * 占比
     */
    @DbColumn(name = "percent")
    public BigDecimal percent = new BigDecimal(0);

}
