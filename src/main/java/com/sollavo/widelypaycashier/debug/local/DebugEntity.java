/*
 * Holds one tb_debug row as a mutable object, with id as the primary key and content as an
 * optional text column. DebugDao_Impl reads the getters when binding values, and fills a new
 * instance through the no-argument constructor and setters when mapping a cursor row.
 */
package com.sollavo.widelypaycashier.debug.local;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

/**
 * @Entity 将一个POJO和SQLite table 关联起来，用来标识数据库表
 */
@Entity(tableName = "tb_debug")
public class DebugEntity {
    @PrimaryKey
    private long id;
    @ColumnInfo
    private String content;
    public DebugEntity() {
    }
    @Ignore
    public DebugEntity(long id, String content) {
        this.id = id;
        this.content = content;
    }
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
}
