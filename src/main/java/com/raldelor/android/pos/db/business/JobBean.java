/*
 * Maps one row of the "jobstack" table onto public fields through column annotations; every field
 * has a default, so a new instance is complete before any value is set.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DBColumn;
import unnamed.DBTable;

@DBTable(name = "jobstack")
public class JobBean extends DBModel {
    @DBColumn(name = "type")
    public int type = 0;
    /**
     * Primary key, so the table keeps at most one row per appOrderId.
     */
    @DBColumn(name = "appOrderId", primaryKey = true)
    public int appOrderId = 0;
    @DBColumn(name = "status")
    public boolean status = false;
    @DBColumn(name = "params")
    public String params = "";

    @DBColumn(name = "updateTime")
    public long updateTime = 0;

    @DBColumn(name = "other1")
    public String other1 = "";
    @DBColumn(name = "other2")
    public String other2 = "";
    @DBColumn(name = "other3")
    public String other3 = "";
    @DBColumn(name = "other4")
    public String other4 = "";
}
