/*
 * Adds item code, item name and unit name to the sold-out row and maps the result to the
 * localSellOut table.
 */
package com.raldelor.android.pos.connect.business.order.model;

import unnamed.DbColumn;
import unnamed.DbTable;

@DbTable(name = "localSellOut")
public class SellOutViewModel extends SellOutModel {
    @DbColumn(name = "fiItemCd")
    public int fiItemCd = 0;

    @DbColumn(name = "fsItemName")
    public String fsItemName = "";

    @DbColumn(name = "fsOrderUint")
    public String fsOrderUint = "";
}
