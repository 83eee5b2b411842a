package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * A dish's unit (规格) as the menu keeps it: its code and name, original, sale and member price, and
 * how many of it an order starts with.
 */
@DbTable(name = "tbmenuitemuint")
public class UnitModel extends DBModel {
    @DbColumn(name = "fiOrderUintCd", primaryKey = true)
    public int fiOrderUintCd = 0;
    @DbColumn(name = "fsOrderUint")
    public String fsOrderUint = "";
    @DbColumn(name = "fdOriginPrice")
    public BigDecimal fdOriginPrice = BigDecimal.ZERO;
    @DbColumn(name = "fdSalePrice")
    public BigDecimal fdSalePrice = BigDecimal.ZERO;
    @DbColumn(name = "fdVIPPrice")
    public BigDecimal fdVIPPrice = BigDecimal.ZERO;
    @DbColumn(name = "fiInitCount")
    public int fiInitCount = 0;

    @Override
    public UnitModel clone() {
        try {
            return (UnitModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
