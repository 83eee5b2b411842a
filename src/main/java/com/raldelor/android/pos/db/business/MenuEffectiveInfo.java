/*
 * Maps a row of "tbmenuitem" and decides whether the item is currently effective; the check reads
 * the unannotated startTime and endTime, not the stored date strings, so those two must be set
 * first.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.pos.util.DateTimeFormatUtil;
import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DBColumn;
import unnamed.DBTable;

/**
 * 菜品的有效信息
 */
@DBTable(name = "tbmenuitem")
public class MenuEffectiveInfo extends DBModel {
    @DBColumn(name = "fiItemCd", primaryKey = true)
    public int fiItemCd = 0;
    @DBColumn(name = "fiIsEffectiveDate")
    public int fiIsEffectiveDate = 0;
    @DBColumn(name = "fsStarDate")
    public String fsStarDate = "";
    @DBColumn(name = "fsEndDate")
    public String fsEndDate = "";

    /**
     * Carries no column annotation, like endTime, so neither is part of the mapped row; both stay
     * 0 until assigned.
     */
    public long startTime;

    public long endTime;


    public boolean dataIsEffectiveDate() {
        if (fiIsEffectiveDate == 0) {
            // 0 为默认，无限制
            return true;
        }
        // Any nonzero fiIsEffectiveDate, not just 1, reaches this period check.
        return DateTimeFormatUtil.isWithinPeriod(startTime, endTime);
    }
}
