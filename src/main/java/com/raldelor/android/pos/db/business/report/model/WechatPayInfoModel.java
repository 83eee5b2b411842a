/*
 * Holds one payment-type row with its type code, display name and amount; the amount starts at
 * zero.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;

public class WechatPayInfoModel extends DBModel {
    @DbColumn(name = "fipaytype")
    public int fipaytype = 0;
    @DbColumn(name = "payName")
    public String payName = "";
    @DbColumn(name = "amt")
    public BigDecimal amt = new BigDecimal(0);

}
