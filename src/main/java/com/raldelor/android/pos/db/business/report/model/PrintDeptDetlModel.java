/*
 * Pairs a department name with its list of item rows. The detl list has no DbColumn annotation and
 * starts as an empty list, so callers can add rows without a null check.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.DbColumn;

public class PrintDeptDetlModel extends DBModel {
    /**
     * 归属档口
     */
    @DbColumn(name = "fsDeptName")
    public String fsDeptName = "";

    /**
     * 明细项目
     */
    public List<PrintDeptDetlItemModel> detl = new ArrayList<>();
}
