package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * A shift (班别) of the shop as the business centre keeps it (tbshift): its id and name.
 */
@DbTable(name = "tbshift")
public class ShiftDBModel extends DBModel {
    @DbColumn(name = "fsShiftId", primaryKey = true)
    public String fsShiftId = "";
    @DbColumn(name = "fsShiftName")
    public String fsShiftName = "";
}
