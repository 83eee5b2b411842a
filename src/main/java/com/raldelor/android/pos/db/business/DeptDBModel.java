package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * A kitchen department as the local store keeps it (tbdept): its id, and how its kitchen tickets
 * are cut (1 one dish a ticket, 2 the whole order on one ticket, 3 the whole order and each dish,
 * 4 one ticket a copy).
 */
@DbTable(name = "tbdept")
public class DeptDBModel extends DBModel {
    @DbColumn(name = "fsDeptId", primaryKey = true)
    public String fsDeptId = "";
    @DbColumn(name = "fiIsOneItemCut")
    public int fiIsOneItemCut = 0;
}
