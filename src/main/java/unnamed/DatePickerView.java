/*
 * Extends PickerDialog to pick dates. When returnData or confirmSelection is called, it hands the
 * currently selected date and its root view to an OnDateSelectListener.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;

/**
 * 日期选择器，由 {@link DatePickerBuilder} 创建。
 */
public class DatePickerView extends PickerDialog {

    private final OnDateSelectListener listener;

    DatePickerView(Context context, OnDateSelectListener listener, int layoutRes, boolean[] type,
                   Calendar date, Calendar startDate, Calendar endDate) {
        // The trailing true is passed straight through to PickerDialog.
        super(context, layoutRes, type, date, startDate, endDate, true);
        this.listener = listener;
    }

    /**
     * 把当前选中的日期交给 OnDateSelectListener。
     */
    public void returnData() {
        // With a null listener, returnData and confirmSelection do nothing.
        if (listener != null) {
            listener.onDateSelect(getSelectedDate(), getRootView());
        }
    }

    public void confirmSelection() {
        returnData();
    }
}
