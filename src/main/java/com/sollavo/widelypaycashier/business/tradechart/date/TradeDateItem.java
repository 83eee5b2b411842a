/*
 * Holds one mutable calendar cell: day 0 marks a blank cell, dateKey is matched against the trend
 * data's dayId, and amount is display text that starts at "0.00".
 */
package com.sollavo.widelypaycashier.business.tradechart.date;

import unnamed.DateItem;

public class TradeDateItem implements DateItem {
    public int day;
    public boolean enabled;
    public boolean selected;
    public String dateKey;
    public String amount = "0.00";

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
