/*
 * Maps a sellable item per order unit, with fiOrderUintCd as the only primary-key column, plus
 * item code, name, help code, item id, unit name and sale price. fsItemName has no default and
 * stays null until set, while fdSalePrice starts at zero.
 */
package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DBColumn;

public class SellListModel extends DBModel {

    @DBColumn(name = "fiItemCd")
    public int fiItemCd = 0;
    @DBColumn(name = "fsItemName")
    public String fsItemName;
    @DBColumn(name = "fsHelpCode")
    public String fsHelpCode = "";
    @DBColumn(name = "fsItemId")
    public String fsItemId = "";
    //单位ID
    @DBColumn(name = "fiOrderUintCd", primaryKey = true)
    public int fiOrderUintCd = 0;
    @DBColumn(name = "fsOrderUint")
    public String fsOrderUint = "";

    @DBColumn(name = "fdSalePrice")
    public BigDecimal fdSalePrice = BigDecimal.ZERO;
}
