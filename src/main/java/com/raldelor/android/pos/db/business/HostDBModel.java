package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * A host (station) of the shop as the master data lists it (tbhost): its id and class (1 the main
 * station, 2 a deputy one).
 */
@DbTable(name = "tbhost")
public class HostDBModel extends DBModel {
    @DbColumn(name = "fsHostId", primaryKey = true)
    public String fsHostId = "";
    @DbColumn(name = "fiHostCls")
    public int fiHostCls = 0;

    @Override
    public String toString() {
        return fsHostId;
    }
}
