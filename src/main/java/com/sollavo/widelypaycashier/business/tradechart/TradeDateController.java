/*
 * Holds the month a calendar fragment shows in a Calendar that starts at yesterday, can be moved
 * to a parsed day, and steps a month at a time within a window measured from now. It also builds
 * the title and the per-day strings. Subclasses supply onDateChanged, called after each accepted
 * shift, and refreshData, and may override createItems, which by default returns an empty list.
 * start creates the CompositeDisposable that dispose clears; AbstractTradeDateFragment calls
 * setDate, start and dispose in turn.
 */
package com.sollavo.widelypaycashier.business.tradechart;

import android.text.TextUtils;

import com.raldelor.android.pos.util.DateTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import unnamed.DateItem;

/**
 * controller for date calendar
 *
 */

public abstract class TradeDateController<T extends DateItem> {

    /**
     * Shared with subclasses and changed in place by setDate and both shifts. It keeps the
     * creation time of day, which matters in the shift comparisons.
     */
    public Calendar calendar = DateUtil.previousDay(Calendar.getInstance(Locale.CHINESE));

    protected final AbstractTradeDateFragment fragment;

    protected io.reactivex.disposables.CompositeDisposable disposables;

    public TradeDateController(AbstractTradeDateFragment fragment) {
        this.fragment = fragment;
    }

    public void start() {
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public void dispose() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    protected abstract void onDateChanged(Calendar calendar);

    public List<T> createItems() {
        return new ArrayList<>();
    }

    protected abstract void refreshData();

    /**
     * @return title of the calendar.
     */
    public String buildTitle() {
        // Calendar months are zero-based, hence the +1.
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
    }

    public String getDayString(int idx) {
        return getDayStringWithOffset(idx, 0);
    }

    /**
     * @return yyyy-MM-dd text of the given day of the current month, shifted by offset days.
     */
    public String getDayStringWithOffset(int day, int offset) {
        // Works on a clone so the shown month is untouched. A day and offset past the month's end
        // roll over, so day 31 of a 31-day month plus 1 gives day 1 of the next month.
        Calendar dayCalendar = cloneCalendar();
        dayCalendar.set(Calendar.DAY_OF_MONTH, day);
        dayCalendar.add(Calendar.DAY_OF_MONTH, offset);
        return DateTimeUtil.format(dayCalendar.getTime(), new SimpleDateFormat("yyyy-MM-dd"));
    }

    public TradeDateController setDate(String dateString) {
        if (!TextUtils.isEmpty(dateString)) {
            Calendar cal = DateUtil.parseDate(dateString);
            // Only year, month and day are copied; the time of day stays as it was at creation.
            calendar.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        }
        return this;
    }

    public String getTitle() {
        return buildTitle();
    }

    public boolean shiftToNextMonth() {
        Calendar now = Calendar.getInstance(Locale.CHINESE);
        now.add(Calendar.MONTH, -1);
        // With now on day 20, a calendar on day 10 of last month may move into this month, but one
        // on day 25 of last month is refused. The time of day also counts.
        if (calendar.after(now)) {
            return false;
        }

        calendar.add(Calendar.MONTH, 1);
        onDateChanged(calendar);
        return true;
    }

    public boolean shiftToPrevMonth() {
        Calendar time = Calendar.getInstance(Locale.CHINESE);
        time.add(Calendar.MONTH, -5);
        // Refused once the calendar is earlier than now minus five months, so about six months
        // back is the furthest reachable.
        if (calendar.before(time)) {
            return false;
        }

        calendar.add(Calendar.MONTH, -1);
        onDateChanged(calendar);
        return true;
    }

    public Calendar cloneCalendar() {
        // clone returns Object, so the cast is needed.
        return (Calendar) calendar.clone();
    }

}
