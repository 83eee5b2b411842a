/*
 * Builds a bottom-anchored dialog that stacks the caller's layout above the system date and time
 * wheels. The constructor chooses which wheels show and sets the range and starting date.
 * Subclasses then use getRootView to wire up the buttons, show and dismiss the dialog, and read
 * the choice back through getSelectedDate. The values always come from both wheels, so the hour
 * and minute still count when the time wheel is hidden.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期/时间选择器的公共部分：底部弹出的对话框，上方是调用方的自定义布局（放“完成”“取消”按钮），
 * 下方是系统的滚轮式日期和时间选择控件。
 * type 依次表示 年、月、日、时、分、秒 是否显示：年月日任一显示时显示日期控件，时分任一显示时显示
 * 时间控件；秒总是取 0。
 */
abstract class PickerDialog {

    private final Dialog dialog;
    private final View rootView;
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    PickerDialog(Context context, int layoutRes, boolean[] type, Calendar date,
                 Calendar startDate, Calendar endDate, boolean cancelable) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A layoutRes of 0 means no custom layout, so only the wheels are shown.
        if (layoutRes != 0) {
            inflater.inflate(layoutRes, content, true);
        }
        View wheels = inflater.inflate(R.layout.picker_date_time_wheels, content, false);
        content.addView(wheels);
        rootView = content;

        datePicker = (DatePicker) wheels.findViewById(R.id.picker_date);
        timePicker = (TimePicker) wheels.findViewById(R.id.picker_time);
        timePicker.setIs24HourView(true);
        // A null type shows the date only. Otherwise type needs at least three entries, and the
        // time wheel shows only when there are five or more entries with hour or minute set.
        boolean[] fields = type == null ? new boolean[]{true, true, true, false, false, false} : type;
        datePicker.setVisibility(fields[0] || fields[1] || fields[2] ? View.VISIBLE : View.GONE);
        timePicker.setVisibility(fields.length > 4 && (fields[3] || fields[4]) ? View.VISIBLE : View.GONE);
        // The range limits are set before the starting date is applied.
        if (startDate != null) {
            datePicker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            datePicker.setMaxDate(endDate.getTimeInMillis());
        }
        // A null date starts the wheels at the current moment.
        setDate(date == null ? Calendar.getInstance() : date);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        // One flag governs both the back key and a touch outside the dialog.
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and content height, so together with the bottom gravity the dialog sits
            // as a sheet along the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 自定义布局的根视图（含调用方的按钮）。
     */
    View getRootView() {
        return rootView;
    }

    void setDate(Calendar date) {
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The hour uses the 24-hour field, which matches the 24-hour view set on the time wheel.
        timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(date.get(Calendar.MINUTE));
    }

    /**
     * 当前选中的日期时间。
     */
    Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        // Seconds are always 0, e.g. wheels at hour 14 and minute 5 give 14:05:00.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        // Milliseconds are cleared as well, because getInstance starts from the current time
        // including milliseconds.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
