/*
 * Holds today and yesterday as single entries; lastSeven starts empty, so a reply without it still
 * gives a list to loop over.
 */
package com.raldelor.android.cashier.connect.bean.socket;

import com.raldelor.android.cashier.connect.bean.http.model.CashierReportModel;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银报表：今天、昨天与最近七天的营业额。
 */
public class CashierReportResponse extends BaseSocketResponse {
    public CashierReportModel today;
    public CashierReportModel yesterday;
    public List<CashierReportModel> lastSeven = new ArrayList<>();
}
