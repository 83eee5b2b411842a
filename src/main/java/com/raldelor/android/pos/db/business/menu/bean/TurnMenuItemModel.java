package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.base.net.BaseModel;

import java.math.BigDecimal;

/**
 * A dish line moved to another table: the line's unique id and how many of it move.
 */
public class TurnMenuItemModel extends BaseModel {
    public String uniq = "";
    public BigDecimal num = BigDecimal.ZERO;

    public TurnMenuItemModel(String uniq, BigDecimal num) {
        this.uniq = uniq;
        this.num = num;
    }
}
