/*
 * Holds a name, quantity and amount row. All three DbColumn annotations set primaryKey, so the
 * three values together make up the key.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;

public class ReportNetOrderItemModel extends DBModel {
    @DbColumn(name = "name",primaryKey = true)
    public String name = "";

    @DbColumn(name = "qty",primaryKey = true)
    public BigDecimal qty = new BigDecimal(0);

    @DbColumn(name = "amt",primaryKey = true)
    public BigDecimal amt = new BigDecimal(0);
}
