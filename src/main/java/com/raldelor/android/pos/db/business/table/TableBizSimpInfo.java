/*
 * Holds a short summary of one table: its id, marked as the key, its name, its bill amount
 * starting at zero, and its open time.
 */
package com.raldelor.android.pos.db.business.table;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;

public class TableBizSimpInfo extends DBModel {

    @DbColumn(name = "fsmtableid", primaryKey = true)
    public String fsmtableid = "";//餐位ID

    @DbColumn(name = "fsmtablename")
    public String fsmtablename = "";//餐位名

    @DbColumn(name = "fdExpAmt")
    public BigDecimal fdExpAmt = new BigDecimal(0);//餐位账单金额

    /**
     * 开台时间
     */
    @DbColumn(name = "fsopenhstime")
    public String fsopenhstime = "";

}
