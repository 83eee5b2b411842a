/*
 * Receives the date confirmed in a date picker, together with the view that confirmed it.
 */
package unnamed;

import android.view.View;

import java.util.Date;

/**
 * 日期选择器确认选择后的回调，v 为触发确认的视图。
 */
public interface OnDateSelectListener {

    void onDateSelect(Date date, View v);
}
