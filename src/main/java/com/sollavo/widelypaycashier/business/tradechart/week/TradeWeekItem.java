/*
 * Holds one week cell of the trade chart as public fields that TradeWeekPresenter fills and the
 * week adapter reads. The selected and beforeToday flags back the DateItem methods, and amount
 * starts as "0.00" until trend data overwrites it.
 */
package com.sollavo.widelypaycashier.business.tradechart.week;

import unnamed.DateItem;

public class TradeWeekItem implements DateItem {
    /**
     * 周x
     */
    public String weekName;

    /**
     * 周x对应的日期范围。格式：(6.3-6.6)
     */
    public String dateRange;

    /**
     * 周x当周交易额合计
     */
    public String amount = "0.00";

    /**
     * 当周开始日期
     */
    public String startDate;

    /**
     * 当周结束日期
     */
    public String endDate;

    /**
     * 是否选中
     */
    public boolean selected;

    /**
     * 在今日之前
     */
    public boolean beforeToday;

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean isBeforeToday() {
        return beforeToday;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
