/*
 * Holds summed sales figures: quantity, turnover, discount and the price SJ, each starting at
 * zero. No item or class name is stored, so a row carries only the totals.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;

public class SalesAmountClsHJModel extends DBModel {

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
     * 折扣
     */
    @DbColumn(name = "fddiscountamt")
    public BigDecimal fddiscountamt = new BigDecimal(0);

    /**
     * 售价
     */
    @DbColumn(name = "SJ")
    public BigDecimal SJ = new BigDecimal(0);


}
