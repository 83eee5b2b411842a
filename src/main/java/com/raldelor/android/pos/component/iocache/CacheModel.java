package com.raldelor.android.pos.component.iocache;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.Column;
import unnamed.Table;

/**
 * Both key and type are marked as primary key. The same key can therefore be stored once for each
 * cache type.
 */
@Table(name = "datacache")
public class CacheModel extends DBModel
{
    @Column(name = "key", primaryKey = true)
    public String key = "";

    @Column(name = "value")
    public String value = "";

    // 缓存类型
    @Column(name = "type", primaryKey = true)
    public int type = 0;

    // 业务主键
    @Column(name = "biz_key")
    public String biz_key = "";

    // 业务的辅助信息
    @Column(name = "info")
    public String info = "";

    @Column(name = "createtime")
    public String createtime = "";

    @Column(name = "updatetime")
    public String updatetime = "";
}
