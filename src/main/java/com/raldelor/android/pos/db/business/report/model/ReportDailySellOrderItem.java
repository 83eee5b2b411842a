/*
 * Holds the per-item adjustments of an order for daily statistics: the item discount, an edit
 * flag, and the gift and returned quantities and amounts, all starting at zero.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;

public class ReportDailySellOrderItem extends DBModel {

    /**
     * Unlike in ReportDailySell, this is not a primary key, so many item rows may share one order
     * number and be matched to their bill by it.
     */
    @DbColumn(name = "fsSellNo")
    public String fsSellNo = "";//订单号

    /**
     * 单品折扣
     */
    @DbColumn(name = "fdDiscountAmt")
    public BigDecimal fdDiscountAmt = new BigDecimal(0);

    /**
     * 改单
     */
    @DbColumn(name = "fiIsEditQty")
    public int fiIsEditQty = 0;

    /**
     * 赠菜 数量
     */
    @DbColumn(name = "fdGiftqty")
    public BigDecimal fdGiftQty = new BigDecimal(0);

    /**
     * 赠菜 金额
     */
    @DbColumn(name = "fdGiftAmt")
    public BigDecimal fdGiftAmt = new BigDecimal(0);

    /**
     * 退菜 数量
     */
    @DbColumn(name = "fdBackQty")
    public BigDecimal fdBackQty = new BigDecimal(0);

    /**
     * 退菜 金额
     */
    @DbColumn(name = "fdBackAmt")
    public BigDecimal fdBackAmt = new BigDecimal(0);
}
