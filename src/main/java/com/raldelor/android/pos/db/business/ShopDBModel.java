package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * The shop as the master data keeps it (tbshop): its id, name, address, phones, e-mail, licence,
 * logo and who last changed it.
 */
@DbTable(name = "tbshop")
public class ShopDBModel extends DBModel {
    @DbColumn(name = "fsShopId", primaryKey = true)
    public String fsShopId = "";
    @DbColumn(name = "fsShopGUID")
    public String fsShopGUID = "";
    @DbColumn(name = "fsShopName")
    public String fsShopName = "";
    @DbColumn(name = "fsAddr")
    public String fsAddr = "";
    @DbColumn(name = "fsTel")
    public String fsTel = "";
    @DbColumn(name = "fsCellphoneCt")
    public String fsCellphoneCt = "";
    @DbColumn(name = "fsEmail")
    public String fsEmail = "";
    @DbColumn(name = "fsLicenceCode")
    public String fsLicenceCode = "";
    @DbColumn(name = "fslogourl")
    public String fslogourl = "";
    @DbColumn(name = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}
