/*
 * Maps one row of the datacache table. A value string is cached under a composite primary key made
 * of key and type, alongside a business key, helper info, and create and update time strings.
 */
package com.raldelor.android.pos.component.iocache;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DbColumn;
import unnamed.DbTable;

@DbTable(name = "datacache")
public class CacheModel extends DBModel
{
    @DbColumn(name = "key", primaryKey = true)
    public String key = "";

    @DbColumn(name = "value")
    public String value = "";

    // 缓存类型
    @DbColumn(name = "type", primaryKey = true)
    public int type = 0;

    // 业务主键
    @DbColumn(name = "biz_key")
    public String biz_key = "";

    // 业务的辅助信息
    @DbColumn(name = "info")
    public String info = "";

    @DbColumn(name = "createtime")
    public String createtime = "";

    @DbColumn(name = "updatetime")
    public String updatetime = "";
}
