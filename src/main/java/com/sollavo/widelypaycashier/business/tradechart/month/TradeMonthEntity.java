/*
 * Holds the rows of the month grid: each section entity is either a header carrying a year label
 * or a wrapper around one MonthItem. The presenter fills the MonthItem fields, and the adapter or
 * calendar view reads them when drawing.
 */
package com.sollavo.widelypaycashier.business.tradechart.month;

import com.chad.library.adapter.base.entity.SectionEntity;

import unnamed.DateItem;

public class TradeMonthEntity extends SectionEntity<TradeMonthEntity.MonthItem> {

    public TradeMonthEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public TradeMonthEntity(MonthItem monthItem) {
        super(monthItem);
    }

    public static class MonthItem implements DateItem {

        public String date;
        public String dateKey;
        public int month;
        /**
         * Starts as "0.00" so a month shows a zero amount before any trend data arrives. The
         * presenter writes it back to "0.00" for months without data and after a load error.
         */
        public String amountText = "0.00";
        private boolean selected;
        /**
         * The presenter sets this public field directly, while selection goes through setSelected.
         */
        public boolean enabled;

        public MonthItem(int month) {
            this.month = month;
        }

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
}
