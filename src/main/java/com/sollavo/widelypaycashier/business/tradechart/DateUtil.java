/*
 * Static helpers that turn Calendar values into "yyyy-MM-dd" or "yyyy-MM" text and back, and find
 * the bounds of weeks and months, with weeks running Monday to Sunday. formatWeekStart,
 * formatWeekEnd and previousDay change the Calendar passed in, so callers hand them fresh
 * instances. Each format and parse call builds its own SimpleDateFormat in the default locale.
 */
package com.sollavo.widelypaycashier.business.tradechart;

import com.raldelor.android.pos.util.DateTimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * DateUtil for formatter
 *
 */
public class DateUtil {

    public static String formatDate(Calendar calendar) {
        return formatDateWithPattern(calendar, "yyyy-MM-dd");
    }

    public static String formatDateWithPattern(Calendar calendar, String pattern) {
        // A new formatter on every call means no formatter instance is shared between calls.
        return DateTimeUtil.format(calendar.getTime(), new SimpleDateFormat(pattern));
    }

    public static @NotNull
    Calendar parseDate(String dateString) {
        return parseDateWithPattern(dateString, "yyyy-MM-dd");
    }

    public static @NotNull
    Calendar parseDateWithPattern(String dateString, String pattern) {
        // An unparseable string only prints the stack trace and leaves date null, so setTime below
        // then throws instead of returning a Calendar.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String formatDateOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // month is zero-based, so 0 is January. Hour, minute and second keep the current time.
        calendar.set(year, month, day);
        return formatDate(calendar);
    }

    public static String formatWeekStart(Calendar calendar) {
        // This changes the given Calendar.
        toMonday(calendar);
        return formatDate(calendar);
    }

    public static Calendar getLastWeekStartDate() {
        Calendar calendar = Calendar.getInstance();
        // Monday of the current week, then seven days back, gives the Monday of the previous week.
        toMonday(calendar);
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return calendar;
    }

    /**
     * Moves the day to the Monday of its Monday-to-Sunday week.
     */
    private static void toMonday(Calendar calendar) {
        // Where weeks start on Sunday, setting MONDAY on a Sunday would jump forward. Stepping
        // back one day first keeps a Sunday with the week it ends.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
    }

    public static String formatWeekEnd(Calendar calendar) {
        // Where weeks start on Sunday, setting SUNDAY goes back to the week's first day. The add
        // then lands on the Sunday that closes the Monday to Sunday week, so a Wednesday goes to
        // the following Sunday.
        if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            // This changes the given Calendar: a day other than Sunday moves to Sunday within its
            // week, then seven days later.
            calendar.add(Calendar.DAY_OF_MONTH, 7);
        }
        return formatDate(calendar);
    }

    public static String addDays(String dateString, int days) {
        Calendar calendar = parseDate(dateString);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatDate(calendar);
    }

    public static int getWeekOfMonth(String date) {
        Calendar calendar = parseDate(date);
        int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Where weeks start on Sunday, a Sunday opens a new week; the decrement puts it back with
        // the six days before it. A month whose first day is a Sunday then gives 0 for that day.
        if (dayOfWeek == Calendar.SUNDAY) {
            weekOfMonth--;
        }
        return weekOfMonth;
    }

    public static int getWeekOfYear(String date) {
        Calendar calendar = parseDate(date);
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // As in getWeekOfMonth, a Sunday is counted with the days before it.
        if (dayOfWeek == Calendar.SUNDAY) {
            weekOfYear--;
        }
        return weekOfYear;
    }

    public static String formatMonth(String date) {
        return formatDateWithPattern(parseDate(date), "yyyy-MM");
    }

    public static String formatMonthOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 first so that setting the month cannot overflow. From day 31,
        // setting a 30-day month would otherwise roll into the next month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        return formatDateWithPattern(calendar, "yyyy-MM");
    }

    /**
     * Changes the given instance and returns that same object.
     */
    public static Calendar previousDay(Calendar calendar) {
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar;
    }

    public static String getMonthStart(String dateString, String pattern) {
        Calendar calendar = parseDateWithPattern(dateString, pattern);
        // The input may use any pattern, but the result is always "yyyy-MM-dd", on day 1.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return formatDate(calendar);
    }

    public static String getMonthEnd(String dateString, String pattern) {
        Calendar calendar = parseDateWithPattern(dateString, pattern);
        // getActualMaximum follows the parsed month and year, so a leap-year February gives day
        // 29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return formatDate(calendar);
    }
}
