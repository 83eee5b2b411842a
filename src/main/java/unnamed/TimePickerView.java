/*
 * A dialog that adds one thing to PickerDialog: returnData reads the current selection with
 * getSelectedDate and, if a listener was given, passes it with the root view to onTimeSelect.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;

/**
 * 时间选择器，由 {@link TimePickerBuilder} 创建。
 */
public class TimePickerView extends PickerDialog {

    /**
     * May be null; returnData then does nothing.
     */
    private final OnTimeSelectListener listener;

    TimePickerView(Context context, OnTimeSelectListener listener, int layoutRes, boolean[] type,
                   Calendar date, Calendar startDate, Calendar endDate, boolean cancelable) {
        super(context, layoutRes, type, date, startDate, endDate, cancelable);
        this.listener = listener;
    }

    /**
     * 把当前选中的时间交给 OnTimeSelectListener。
     */
    public void returnData() {
        if (listener != null) {
            listener.onTimeSelect(getSelectedDate(), getRootView());
        }
    }

    @Override
    public void setDate(Calendar date) {
        super.setDate(date);
    }
}
