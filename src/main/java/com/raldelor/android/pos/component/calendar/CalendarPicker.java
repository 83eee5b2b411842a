package com.raldelor.android.pos.component.calendar;

/**
 * The date picker's answer: the date picked ("yyyy-MM-dd").
 */
public class CalendarPicker {

    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }
}
