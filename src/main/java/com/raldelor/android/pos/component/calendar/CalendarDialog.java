/*
 * Builds a date-picking dialog in code: a DatePicker above cancel and confirm buttons. The setters
 * parse "yyyy-MM-dd" strings and push them into the picker as the current, earliest or latest
 * date, ignoring empty or unparsable input. Confirm closes the dialog and formats the picker's
 * year, month and day back into the same pattern for the listener. Cancel only closes it.
 */
package com.raldelor.android.pos.component.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择弹窗: 一个日历(DatePicker)和"确定"/"取消", 选中的日期以 "yyyy-MM-dd" 交给 OnDateSelectListener.
 * 可限定可选的最早、最晚日期.
 */
public class CalendarDialog {

    private static final String PATTERN = "yyyy-MM-dd";

    private final Dialog dialog;

    private final DatePicker datePicker;

    private OnDateSelectListener onDateSelectListener;

    /**
     * @param anchor 打开日历的界面(弹窗随它所在的窗口显示)
     */
    public CalendarDialog(Activity activity, View anchor) {
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(activity);
        root.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so a listener that opens another dialog finds
                // this one already closed.
                dialog.dismiss();
                if (onDateSelectListener != null) {
                    onDateSelectListener.onDateSelected(getSelectedDate());
                }
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    /** 日历显示的日期 ("yyyy-MM-dd") */
    public void setDate(String date) {
        Calendar calendar = parse(date);
        if (calendar != null) {
            // Calendar.MONTH is zero-based, as DatePicker expects, so the month passes across
            // unchanged.
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    /** 默认选中的日期 ("yyyy-MM-dd") */
    public void setDefaultDate(String date) {
        // Same as setDate, since the picker holds one date that is both shown and preselected.
        setDate(date);
    }

    /** 可选的最早日期 ("yyyy-MM-dd") */
    public void setMinDate(String date) {
        Calendar calendar = parse(date);
        if (calendar != null) {
            // Parsed dates fall at midnight, so the earliest day itself stays selectable.
            datePicker.setMinDate(calendar.getTimeInMillis());
        }
    }

    /** 可选的最晚日期 ("yyyy-MM-dd") */
    public void setMaxDate(String date) {
        Calendar calendar = parse(date);
        if (calendar != null) {
            // Moved to 23:59 of that day so the whole last day stays selectable. For example, a
            // max of day D becomes D at 23:59 instead of D at midnight.
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            datePicker.setMaxDate(calendar.getTimeInMillis());
        }
    }

    /** 日历上的日期能否点选 */
    public void setSelectable(boolean selectable) {
        datePicker.setEnabled(selectable);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.onDateSelectListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void showDialog() {
        show();
    }

    private String getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes the time fields, so only the picked day is formatted. The picker's
        // zero-based month goes straight into Calendar.set.
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(calendar.getTime());
    }

    private static Calendar parse(String date) {
        if (date == null || date.length() == 0) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing. Only text that doesn't fit the pattern reaches the catch and returns null.
            calendar.setTime(new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 选中日期的回调
     */
    public interface OnDateSelectListener {
        void onDateSelected(String date);
    }
}
