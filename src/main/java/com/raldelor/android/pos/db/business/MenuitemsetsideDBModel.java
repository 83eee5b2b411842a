package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * A side group of a package (tbmenuitemsetside): the group's number in its package and the price
 * the package's amount is split by for it; the package split fills in the group's share.
 */
@DbTable(name = "tbmenuitemsetside")
public class MenuitemsetsideDBModel extends DBModel {
    @DbColumn(name = "fiSetFoodCd", primaryKey = true)
    public int fiSetFoodCd = 0;
    @DbColumn(name = "fiSplitPrice")
    public BigDecimal fiSplitPrice = BigDecimal.ZERO;
    /** The group's share of the package: after discount, the discount, and before discount. */
    public BigDecimal packageSplitPrice = BigDecimal.ZERO;
    public BigDecimal packageSplitDiscount = BigDecimal.ZERO;
    public BigDecimal packageSplitOrigin = BigDecimal.ZERO;
}
