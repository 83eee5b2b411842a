package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * A table of the shop's dining room as the master data keeps it (tbmtable): its id, name and area.
 */
@DbTable(name = "tbmtable")
public class MtableDBModel extends DBModel {
    @DbColumn(name = "fsmtableid", primaryKey = true)
    public String fsmtableid = "";
    @DbColumn(name = "fsmtablename")
    public String fsmtablename = "";
    @DbColumn(name = "fsmareaid")
    public String fsmareaid = "";
}
