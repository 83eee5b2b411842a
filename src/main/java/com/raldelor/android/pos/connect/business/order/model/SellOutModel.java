/*
 * Row of tbmenuitemuint keyed by ordering unit code. It holds a status and the remaining stock,
 * where stock below zero means no stock limit.
 */
package com.raldelor.android.pos.connect.business.order.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * 单品沽清
 */
@DbTable(name = "tbmenuitemuint")
public class SellOutModel extends DBModel {

    @DbColumn(name = "fiStatus")
    public int fiStatus = 0;

    /**
     * @点单规格编号
     */
    @DbColumn(name = "fiOrderUintCd", primaryKey = true)
    public int fiOrderUintCd = 0;

    /**
     * @剩余库存 <0 不限制库存
     */
    @DbColumn(name = "fdInvQty")
    public BigDecimal fdInvQty = BigDecimal.ZERO;

}
