package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * A station's setting for an outside device as the local store keeps it (tbhostexternal): the
 * station, which device setting it is (5 the USB scale), and its value ("2" on, "1" off).
 */
@DbTable(name = "tbhostexternal")
public class HostexternalDBModel extends DBModel {
    @DbColumn(name = "fsHostId", primaryKey = true)
    public String fsHostId = "";
    @DbColumn(name = "fiCls", primaryKey = true)
    public int fiCls = 0;
    @DbColumn(name = "fsParamValue")
    public String fsParamValue = "";
}
