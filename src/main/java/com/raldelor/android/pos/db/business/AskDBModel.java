package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * A way of making a dish (做法) as the menu keeps it: its id, name and the price it adds.
 */
@DbTable(name = "tbask")
public class AskDBModel extends DBModel {
    @DbColumn(name = "fiId", primaryKey = true)
    public String fiId = "";
    @DbColumn(name = "fsAskName")
    public String fsAskName = "";
    @DbColumn(name = "fdAddPrice")
    public BigDecimal fdAddPrice = BigDecimal.ZERO;

    @Override
    public AskDBModel clone() {
        try {
            return (AskDBModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
