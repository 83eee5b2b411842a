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
    /** The bills the member sees: 0 both A and B bills, 1 B bills only. */
    @DbColumn(name = "fiBillClass")
    public int fiBillClass = 0;
    /** The member's authority over the shop's bills (0 the full one). */
    @DbColumn(name = "fiBillAuthority")
    public int fiBillAuthority = 0;
    /** Who made the member's record. */
    @DbColumn(name = "fsCreateUserName")
    public String fsCreateUserName = "";
}
