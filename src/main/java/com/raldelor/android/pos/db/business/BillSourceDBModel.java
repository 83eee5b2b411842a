package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * A bill source of the shop's fast food (tbbillsource): its id and name.
 */
@DbTable(name = "tbbillsource")
public class BillSourceDBModel extends DBModel {
    @DbColumn(name = "fsBillSourceId", primaryKey = true)
    public String fsBillSourceId = "";
    @DbColumn(name = "fsBillSourceName")
    public String fsBillSourceName = "";
}
