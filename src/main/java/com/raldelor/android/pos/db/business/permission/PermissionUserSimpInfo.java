package com.raldelor.android.pos.db.business.permission;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DbColumn;

/**
 * All three strings default to "", so a missing value reads as empty, not null.
 */
public class PermissionUserSimpInfo extends DBModel {
    @DbColumn(name = "fsUserId")
    public String fsUserId = "";
    @DbColumn(name = "fsUserName")
    public String fsUserName = "";
    @DbColumn(name = "fsiccardcode")
    public String fsiccardcode = "";

    /**
     * The name, as a spinner of staff members shows it.
     */
    @Override
    public String toString() {
        return fsUserName;
    }
}
