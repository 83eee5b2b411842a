package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * A member of the shop's staff as the master data keeps it (tbuser): id, name and staff card number.
 */
@DbTable(name = "tbuser")
public class UserDBModel extends DBModel {
    @DbColumn(name = "fsUserId", primaryKey = true)
    public String fsUserId = "";
    @DbColumn(name = "fsUserName")
    public String fsUserName = "";
    @DbColumn(name = "fsiccardcode")
    public String fsiccardcode = "";
}
