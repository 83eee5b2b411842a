/*
 * Opens a date picker set to today and passes the picked date to the listener, if one is set, as a
 * zero-padded yyyy-MM-dd string.
 */
package com.raldelor.android.pos.cashier.business.bill;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 筛选页的日期选择：弹出日期对话框，选定后以 yyyy-MM-dd 交给监听者。
 */
public class DateSelector {

    private final Context context;

    private OnDateSelectListener listener;

    public DateSelector(Fragment fragment, Context context) {
        // A null context falls back to the fragment's own context.
        this.context = context != null ? context : fragment.getContext();
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    // The picker's month counts from 0, hence month + 1. Locale.US keeps the
                    // digits ASCII, so month 2 with day 5 ends in -03-05.
                    listener.onDateSelected(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 选定一个日期
     */
    public interface OnDateSelectListener {
        void onDateSelected(String date);
    }
}
