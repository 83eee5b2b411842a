/*
 * Maps one row of a discount report query. Each DbColumn annotation names the result column behind
 * its field, and every amount starts at zero, so a field that is never set reads as 0 rather than
 * null.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;

/**
 * 折扣信息表
 */

public class DiscountReportModel extends DBModel {
    /**
     * The order number is a plain column here and is not marked as a primary key.
     */
    @DbColumn(name = "fssellno")
    public String fssellno = "";//订单号

    /**
     * 折扣额
     */
    @DbColumn(name = "fdexpamt")
    public BigDecimal fdexpamt = new BigDecimal(0);

    /**
     * 账单金额
     */
    @DbColumn(name = "fdTotalAmt")
    public BigDecimal fdTotalAmt = new BigDecimal(0);

    /**
     * 原售
     */
    @DbColumn(name = "fdOriginalAmt")
    public BigDecimal fdOriginalAmt = new BigDecimal(0);

    /**
     * 绿化费 钱
     */
    @DbColumn(name = "fdServiceAmt")
    public BigDecimal fdServiceAmt = new BigDecimal(0);

    /**
     * 实收
     */
    @DbColumn(name = "fdReceMoney")
    public BigDecimal fdReceMoney = new BigDecimal(0);

    /**
     * 入账实收
     */
    @DbColumn(name = "fdDiscountAmt")
    public BigDecimal fdDiscountAmt = new BigDecimal(0);
    /**
     * 结账人
     */
    @DbColumn(name = "fsCheckoutName")
    public String fsCheckoutName = "";
}
