package com.sollavo.widelypaycashier.business.tradechart.date.opt;

import android.content.Context;

/**
 * Look of the calendar views (AbstractCalendarView and its subclasses): row height, paddings,
 * text sizes and colours, and the listener told of a tapped date. Sizes are in pixels.
 */
public class CalendarStyle {
    /**
     * Told by SelectableCalendarView when the user taps a date. May be null.
     */
    public SelectableCalendarView.OnDateClickListener onDateClickListener;

    /**
     * Height of one row of cells; the row height of the grid views.
     */
    private int itemHeight;
    /**
     * Left and right padding of the day grid.
     */
    private int padding;
    /**
     * Left and right padding of the month grid.
     */
    private int horizontalPadding;
    private float dayTextSize;
    private float amountTextSize;
    private int dayTextColor = 0xff111111;
    private int amountTextColor = 0xff999999;
    private int selectedDayTextColor = 0xffffffff;
    private int selectedAmountTextColor = 0xffffffff;
    private int selectedCircleColor = 0xff338ded;

    public CalendarStyle(Context context) {
        itemHeight = dpToPx(context, 50.0F);
        dayTextSize = dpToPx(context, 14.0F);
        amountTextSize = dpToPx(context, 9.0F);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public int getRowHeight() {
        return itemHeight;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public float getDayTextSize() {
        return dayTextSize;
    }

    public float getAmountTextSize() {
        return amountTextSize;
    }

    public int getDayTextColor() {
        return dayTextColor;
    }

    public int getAmountTextColor() {
        return amountTextColor;
    }

    public int getSelectedDayTextColor() {
        return selectedDayTextColor;
    }

    public int getSelectedAmountTextColor() {
        return selectedAmountTextColor;
    }

    public int getSelectedCircleColor() {
        return selectedCircleColor;
    }
}
