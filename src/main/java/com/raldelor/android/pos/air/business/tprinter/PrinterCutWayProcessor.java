/*
 * Sets the kitchen ticket cut mode on the department rows of the local mwclient.sqlite database.
 */
package com.raldelor.android.pos.air.business.tprinter;

import com.raldelor.android.pos.db.business.DeptDBModel;
import com.raldelor.android.sqlite.base.SqlHelper;

/**
 * 厨房制作单的切单方式：写到本机保存的每个部门（tbdept）。
 */
public class PrinterCutWayProcessor {

    public static void updateCutWay(int cutWay) {
        SqlHelper.createTable("mwclient.sqlite", DeptDBModel.class);
        // There is no where clause, so every department gets the same cutWay.
        SqlHelper.database("mwclient.sqlite").execSQL("update tbdept set fiIsOneItemCut = ?", new Object[]{cutWay});
    }
}
