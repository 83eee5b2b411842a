/*
 * Holds a menu item's stock quantity for one sale unit, identified by item id and unit id, with
 * their names and a status code. The quantity defaults to zero and the status to 1.
 */
package com.raldelor.android.pos.db.business.table;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;

public class MenuItemInvQtyModel extends DBModel {
    /**
     * 品项ID
     */
    @DbColumn(name = "fiItemCd")
    public int fiItemCd = 0;

    /**
     * 售卖单位ID
     */
    @DbColumn(name = "fiOrderUintCd")
    public int fiOrderUintCd = 0;

    /**
     * 售卖单位名称
     */
    @DbColumn(name = "fsOrderUint")
    public String fsOrderUint = "";

    /**
     * 菜品名称
     */
    @DbColumn(name = "fsItemName")
    public String fsItemName = "";

    /**
     * 商品数量
     */
    @DbColumn(name = "fdInvQty")
    public BigDecimal fdInvQty = BigDecimal.ZERO;

    /**
     * 菜品状态 项目状态【0无效，1沽清，2估清（显示，无法点单），3估清（隐藏无法点单）】
     */
    @DbColumn(name = "fiStatus")
    public int fiStatus = 1;
}
