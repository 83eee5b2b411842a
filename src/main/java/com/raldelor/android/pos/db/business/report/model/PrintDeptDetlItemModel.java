/*
 * Holds one dish line of a per-department detail printout. It extends the department row model, so
 * it carries the department columns plus the item name, quantity, subtotal and share.
 */
package com.raldelor.android.pos.db.business.report.model;

import java.math.BigDecimal;

import unnamed.DbColumn;

public class PrintDeptDetlItemModel extends PrintReportDeptModel {
    /**
     * 菜品名称
     */
    @DbColumn(name = "fsItemName")
    public String fsItemName = "";

    /**
     * 菜品数量
     */
    @DbColumn(name = "fdSaleQty")
    public BigDecimal fdSaleQty = new BigDecimal(0);

    /**
     * 菜品小计
     */
    @DbColumn(name = "fdSubTotal")
    public BigDecimal fdSubTotal = new BigDecimal(0);

    /**
     * 占比
     */
    @DbColumn(name = "percent")
    public BigDecimal percent = new BigDecimal(0);
}
