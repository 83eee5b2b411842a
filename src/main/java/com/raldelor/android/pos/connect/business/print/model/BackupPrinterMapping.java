/*
 * Database row pairing an origin printer name with its backup printer name, plus a switch time
 * string and a status integer, all defaulting to empty strings or 0 rather than null.
 */
package com.raldelor.android.pos.connect.business.print.model;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DbColumn;

public class BackupPrinterMapping extends DBModel {

    @DbColumn(name = "originPrinterName")
    public String originPrinterName = "";

    @DbColumn(name = "backupPrinterName")
    public String backupPrinterName = "";

    @DbColumn(name = "switchTime")
    public String switchTime = "";

    @DbColumn(name = "fiPrinterStatus")
    public int fiPrinterStatus = 0;

}
