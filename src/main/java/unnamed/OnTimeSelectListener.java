/*
 * Receives the time confirmed in a time picker, together with the view that confirmed it.
 */
package unnamed;

import android.view.View;

import java.util.Date;

/**
 * 时间选择器确认选择后的回调，v 为触发确认的视图。
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
