/*
 * Collects the picker's options through chained setters, each of which returns the builder, and
 * build passes them into a new DatePickerView. Each paired setter, such as setDate and
 * setSelectedDate, stores the same field. If a layout listener is set, it receives the view's root
 * first through customLayout and then through onLayoutCreated. Center label, divider colour and
 * line spacing are not passed to the view.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;

/**
 * 构建 {@link DatePickerView}。
 * 滚轮由系统控件绘制，setCenterLabel / setDividerColor / setLineSpacingMultiplier 只记录设置，
 * 不改变系统控件的外观。
 */
public class DatePickerBuilder {

    private final Context context;
    private final OnDateSelectListener listener;
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Stays 0 when no custom layout is set, and is passed on to the view unchanged.
     */
    private int layoutRes;
    private PickerLayoutListener layoutListener;
    private boolean[] type;
    /**
     * The center label defaults to on. Divider colour and line spacing stay 0 until they are set.
     */
    private boolean centerLabel = true;
    private int dividerColor;
    private float lineSpacingMultiplier;

    public DatePickerBuilder(Context context, OnDateSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 打开时选中的日期。
     */
    public DatePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public DatePickerBuilder setSelectedDate(Calendar date) {
        return setDate(date);
    }

    /**
     * 可选日期范围。
     */
    public DatePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public DatePickerBuilder setDateRange(Calendar startDate, Calendar endDate) {
        return setRangeDate(startDate, endDate);
    }

    /**
     * 自定义布局（放“完成”“取消”等按钮），布局创建后回调 listener。
     */
    public DatePickerBuilder setLayoutRes(int layoutRes, PickerLayoutListener listener) {
        this.layoutRes = layoutRes;
        this.layoutListener = listener;
        return this;
    }

    public DatePickerBuilder setLayout(int layoutRes, PickerLayoutListener listener) {
        return setLayoutRes(layoutRes, listener);
    }

    /**
     * 依次为 年、月、日、时、分、秒 是否显示。
     */
    public DatePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public DatePickerBuilder setVisibleFields(boolean[] type) {
        return setType(type);
    }

    public DatePickerBuilder setCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public DatePickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public DatePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    public DatePickerView build() {
        // Any option left unset reaches the view as it stands: null dates, a null type array or a
        // layout of 0.
        DatePickerView view = new DatePickerView(context, listener, layoutRes, type, date, startDate, endDate);
        // The root view is handed over only after the view exists, so controls in the custom
        // layout can be wired to the finished picker. Without a listener, build just returns the
        // view.
        if (layoutListener != null) {
            layoutListener.customLayout(view.getRootView());
            layoutListener.onLayoutCreated(view.getRootView());
        }
        return view;
    }
}
