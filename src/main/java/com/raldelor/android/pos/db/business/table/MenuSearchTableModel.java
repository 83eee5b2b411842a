/*
 * Holds one result of a table search: order number, table and area ids and names, creator, open
 * times, meal number and sell type. All strings default to empty.
 */
package com.raldelor.android.pos.db.business.table;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DbColumn;

/**
 * 目的：餐位搜索实体类
 */

public class MenuSearchTableModel extends DBModel {
    /**
     * primaryKey is given as false on this column and the next six; the last three columns leave
     * it unset.
     */
    @DbColumn(name = "fsSellNo", primaryKey = false)
    public String fsSellNo = "";  //订单号

    @DbColumn(name = "fsMTableName", primaryKey = false)
    public String fsMTableName = ""; //外卖的餐位号

    @DbColumn(name = "fsMAreaId", primaryKey = false)
    public String fsMAreaId = ""; //区域ID

    @DbColumn(name = "fsMTableId", primaryKey = false)
    public String fsMTableId = ""; //餐位ID

    @DbColumn(name = "fsCreateUserName", primaryKey = false)
    public String fsCreateUserName = ""; //用户姓名

    @DbColumn(name = "fsopenhstime", primaryKey = false)
    public String fsopenhstime = ""; //开台时间，本地交易时间

    @DbColumn(name = "fsMAreaName", primaryKey = false)
    public String fsMAreaName = ""; //区域名字

    @DbColumn(name = "fsMealNumber")
    public String fsMealNumber = ""; //取餐号

    /**
     * The field name fiselltype differs in case from the column fiSellType; the annotation is what
     * links them.
     */
    @DbColumn(name = "fiSellType")
    public int fiselltype = 0; //3 老的即速点单  4聚餐

    @DbColumn(name = "fast_opentime")
    public String fast_opentime = ""; //即速点单的时间
}
