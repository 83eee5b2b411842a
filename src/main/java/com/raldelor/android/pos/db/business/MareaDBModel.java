package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * An area of the shop's dining room as the master data keeps it (tbmarea): its id and name, and
 * the count of unread WeChat messages of its tables that the table map shows beside it.
 */
@DbTable(name = "tbmarea")
public class MareaDBModel extends DBModel {
    @DbColumn(name = "fsMAreaId", primaryKey = true)
    public String fsMAreaId = "";
    @DbColumn(name = "fsMAreaName")
    public String fsMAreaName = "";
    public int wxMsgCount = 0;
}
