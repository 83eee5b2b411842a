/*
 * Collects time-picker settings through chained setters, each of which stores one value and
 * returns this builder; build then hands them to the TimePickerView constructor. Settings never
 * set reach the view as their defaults: null Calendars, a null type, layoutRes 0 and cancelable
 * true.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;

/**
 * 构建 {@link TimePickerView}。
 * 滚轮由系统控件绘制，setTextColorCenter / setLineSpacing 只记录设置，不改变系统控件的外观。
 */
public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    private int layoutRes;
    private OnLayoutListener layoutListener;
    private boolean[] type;
    private boolean cancelable = true;
    private int textColorCenter;
    private float lineSpacing;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 打开时选中的时间。
     */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /**
     * 可选日期范围。
     */
    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /**
     * 自定义布局（放“完成”“取消”等按钮），布局创建后回调 listener。
     */
    public TimePickerBuilder setLayoutRes(int layoutRes, OnLayoutListener listener) {
        this.layoutRes = layoutRes;
        this.layoutListener = listener;
        return this;
    }

    /**
     * 依次为 年、月、日、时、分、秒 是否显示。
     */
    public TimePickerBuilder setType(boolean[] type) {
        // The array is kept by reference and build passes that same array object on, so changes
        // made to it before build are what the view receives.
        this.type = type;
        return this;
    }

    /**
     * false 时点击外部和返回键不会关闭选择器。
     */
    public TimePickerBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public TimePickerBuilder setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    public TimePickerView build() {
        // The view is built before the layout listener runs, so customLayout gets the root view of
        // this very dialog, synchronously inside build, and can wire its buttons before the caller
        // gets the view.
        TimePickerView view = new TimePickerView(context, listener, layoutRes, type, date, startDate, endDate, cancelable);
        if (layoutListener != null) {
            layoutListener.customLayout(view.getRootView());
        }
        return view;
    }
}
