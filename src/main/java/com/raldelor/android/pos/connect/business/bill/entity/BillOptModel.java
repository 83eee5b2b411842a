/*
 * Database row for checking a bill: expected and real amounts, check time, the checking user and a
 * check status.
 */
package com.raldelor.android.pos.connect.business.bill.entity;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;

public class BillOptModel extends DBModel {
    //账单号
    @DbColumn(name = "fsSellNo")
    public String fsSellNo = "";

    @DbColumn(name = "fdExpAmt")
    public BigDecimal fdExpAmt = BigDecimal.ZERO;

    @DbColumn(name = "fdRealAmt")
    public BigDecimal fdRealAmt = BigDecimal.ZERO;

    /**
     * Has no DbColumn, so payment is not mapped to a table column.
     */
    public String payment = "";

    @DbColumn(name = "fsCheckTime")
    public String fsCheckTime = "";

    /**
     * The field name differs from its column: checkUserName is stored in fsUpdateUserName.
     */
    @DbColumn(name = "fsUpdateUserName")
    public String checkUserName = "";

    //核账状态： 0无需核账（现金账单） 1部分核账 2全部核账
    @DbColumn(name = "fiSelected")
    public int fiSelected = 0;
}
