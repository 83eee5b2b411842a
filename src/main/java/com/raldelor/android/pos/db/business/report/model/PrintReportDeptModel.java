/*
 * Holds one department's totals for a sales report: quantity, discount, turnover and the share BF,
 * each starting at zero. It is also the base of the per-dish detail row, which inherits all of
 * these columns.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;

public class PrintReportDeptModel extends DBModel {
    /**
     * 部门名称
     */
    @DbColumn(name = "fsdeptname")
    public String fsdeptname = "";
    /**
     * This reads column fsDeptId, while the name above reads fsdeptname, which differs only in
     * case.
     */
    @DbColumn(name = "fsDeptId")
    public String fsDeptId = "";


    /**
     * 销售量
     */
    @DbColumn(name = "fdsaleqty")
    public BigDecimal fdsaleqty = new BigDecimal(0);

    /**
     * 折扣
     */
    @DbColumn(name = "fdDiscountAmt")
    public BigDecimal fdDiscountAmt = new BigDecimal(0);
    /**
     * 营业额
     */
    @DbColumn(name = "fdsaleamt")
    public BigDecimal fdsaleamt = new BigDecimal(0);

    /**
     * 占比
     */
    @DbColumn(name = "BF")
    public BigDecimal BF = new BigDecimal(0);

}
