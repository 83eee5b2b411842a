package com.sollavo.widelypaycashier.business.bill;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.CommonUtils;
import unnamed.TimeSync;

/**
 * Date-string helpers and the preset bill filters. Type codes 1 to 4 here match the cases in
 * TradeActivity.onFilterTypeSelected. last7DaysFilter uses 4, which TradeActivity also gives
 * custom ranges.
 */
public class BillUtils {
    /**
     * Type 1 is month mode, where a "yyyy-MM" value gets "-01" appended. Other types pass through
     * unchanged.
     */
    public static String normalizeMonthStart(int type, String stateDate) {
        return type == 1 ? stateDate + "-01" : stateDate;
    }

    public static String normalizeMonthEnd(int type, String endDate) {
        return type == 1 ? endDateForMonth(endDate) : endDate;
    }

    /**
     * For the current month, as given by TimeSync, the end is formatDateDaysAgo(1). Any other
     * month ends on its last day.
     */
    public static String endDateForMonth(String month) {
        Date d = TimeSync.getCurrentTime();
        String currentMonth = new SimpleDateFormat("yyyy-MM").format(d);

        if (TextUtils.equals(month, currentMonth)) {
            return CommonUtils.formatDateDaysAgo(1);
        }

        return lastDayOfMonth(month);
    }

    public static String lastDayOfMonth(String monthAndYear) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date d = null;
        try {
            d = sdf.parse(monthAndYear);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar ca = Calendar.getInstance();
        ca.setTime(d);
        // getActualMaximum follows the month's real length: 28 or 29 for February, 30 for April.
        ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));

        return new SimpleDateFormat("yyyy-MM-dd").format(ca.getTime());
    }


    /**
     * Returns the text before the first space. A value with no space comes back whole, and a null
     * argument throws.
     */
    public static String stripTime(String fullTime) {
        String[] strings = fullTime.split(" ");

        return strings[0];
    }

    /**
     * Whole days between the date and TimeSync's now, in either direction. Partial days are
     * dropped, so 47 hours gives 1.
     */
    public static int daysSince(Date date) {
        Date d = TimeSync.getCurrentTime();

        return (int) (Math.abs(date.getTime() - d.getTime()) / 1000 / 60 / 60 / 24);
    }

    /**
     * Runs from 30 days ago through today, so both ends are included and 31 dates are covered.
     */
    public static BillfilterBean last30DaysFilter() {
        BillfilterBean filterBean = new BillfilterBean(1);
        filterBean.setState(CommonUtils.formatDateDaysAgo(30));
        filterBean.setEtate(CommonUtils.formatDateDaysAgo(0));

        return filterBean;
    }

    public static BillfilterBean todayFilter() {
        BillfilterBean filterBean = new BillfilterBean(2);
        filterBean.setState(CommonUtils.formatDateDaysAgo(0));
        filterBean.setEtate(CommonUtils.formatDateDaysAgo(0));

        return filterBean;
    }

    public static BillfilterBean yesterdayFilter() {
        BillfilterBean filterBean = new BillfilterBean(3);
        filterBean.setState(CommonUtils.formatDateDaysAgo(1));
        filterBean.setEtate(CommonUtils.formatDateDaysAgo(1));

        return filterBean;
    }

    public static BillfilterBean last7DaysFilter() {
        BillfilterBean filterBean = new BillfilterBean(4);
        filterBean.setState(CommonUtils.formatDateDaysAgo(7));
        filterBean.setEtate(CommonUtils.formatDateDaysAgo(0));

        return filterBean;
    }

    /**
     * The default filter of the bill lists (type 1): the last 30 days, as last30DaysFilter.
     */
    public static BillfilterBean defaultFilter() {
        return last30DaysFilter();
    }

    public static BillfilterBean sevenDaysFilter() {
        return last7DaysFilter();
    }

    /**
     * Start of the statement period: the day itself in day mode (0), the first day of the month
     * in month mode (1).
     */
    public static String startTime(int mode, String date) {
        return normalizeMonthStart(mode, date);
    }

    /**
     * End of the statement period: the day itself in day mode (0), the month's end in month mode
     * (1) as endDateForMonth gives it.
     */
    public static String endTime(int mode, String date) {
        return normalizeMonthEnd(mode, date);
    }

    /**
     * Calendar days from the date back from TimeSync's today: 1 for yesterday, 0 for today, and
     * negative for a later day. The time of day is ignored.
     */
    public static int offsetForDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date day = sdf.parse(sdf.format(date));
            Date today = sdf.parse(sdf.format(TimeSync.getCurrentTime()));
            return (int) Math.round((today.getTime() - day.getTime()) / (1000d * 60 * 60 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The "yyyy-MM-dd" day of an order time such as "2019-05-01 12:30:00", used to group orders
     * by day.
     */
    public static String formatDateKey(String orderTime) {
        return stripTime(orderTime);
    }

}
