/*
 * Holds one item row of a sales amount report with its item name, menu class name, quantity,
 * turnover and share BF. The two names default to null, while the amounts start at zero.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;

public class SalesAmountItemModel extends DBModel {

    /**
     * 品项
     */
    @DbColumn(name = "fsitemname")
    public String fsitemname;

    /**
     * 分类
     */
    @DbColumn(name = "fsmenuclsname")
    public String fsmenuclsname ;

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
    @DbColumn(name = "BF")
    public BigDecimal BF = new BigDecimal(0);

}
