/*
 * Carried by CashierReportResponse for today, for yesterday and for each of the last seven days.
 */
package com.raldelor.android.cashier.connect.bean.http.model;

import java.io.Serializable;

/**
 * 一天的营业额：日期 yyyy-MM-dd 与合计金额文本。
 */
public class CashierReportModel implements Serializable {
    public String sellDate;
    public String total;
}
