/*
 * Holds the display strings for the trade summary table; any field left unset stays null.
 */
package com.sollavo.widelypaycashier.business.tradechart.table;

public class TradeTableData {
    public String monthLabel; //月份
    public String collectAmount; //总收款
    public String orderCount; //订单数量
    public String averageAmount; //客单价
}
