/*
 * Date helpers that read the time from TimeSync, format and parse with SimpleDateFormat in the
 * simplified Chinese locale, and convert between patterns. Parse failures are absorbed: they
 * return 0, a fallback date or the input text. The exception is compareDate, which throws.
 * formatNow keeps one shared formatter for the last pattern used, under a class lock.
 */
package com.raldelor.android.tools;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.TimeSync;

public class DateFormatUtil {
    /**
     * Shared by every formatter here, so month and day names are written in Chinese.
     */
    public static final Locale LOCALE = Locale.SIMPLIFIED_CHINESE;

    //当前时间的毫秒值
    public static long getCurrentTimeMillis() {
        // Uses TimeSync's clock, not System.currentTimeMillis, so all current-time helpers agree
        // with it.
        return TimeSync.getCurrentTime().getTime();
    }

    /**
     * 解析时间字符串为毫秒值，失败返回0
     *
     * @param time   时间字符串
     * @param format SimpleDateFormat格式
     */
    public static long parseToMillis(String time, String format) {
        try {
            SimpleDateFormat sDateFormat = new SimpleDateFormat(format, LOCALE);
            return sDateFormat.parse(time).getTime();
        } catch (Exception e) {
            // A null or unparseable string is logged and ends in 0, which cannot be told apart
            // from the epoch itself.
            LogUtil.logError("", e);
        }
        return 0;
    }

    public static Date parseDate(String time, String format) {
        // The final fallback is the epoch day, parsed as "yyyy-MM-dd".
        return parseDateWithFallback(time, format, "1970-01-01");
    }

    /**
     * Tries three things in turn: the given format, then plain "yyyy-MM-dd", then fallbackDate
     * parsed as "yyyy-MM-dd". The result is null only when all three fail.
     */
    public static Date parseDateWithFallback(String time, String format, String fallbackDate) {
        Date date;
        SimpleDateFormat sDateFormat = new SimpleDateFormat(format, LOCALE);
        try {
            date = sDateFormat.parse(time);
        } catch (Exception e) {
            SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd", LOCALE);
            try {
                // A date-only string passed with a date-time format fails the first parse but
                // succeeds here, giving midnight of that day.
                date = dateOnlyFormat.parse(time);
            } catch (Exception e2) {
                try {
                    // The fallback must itself be in "yyyy-MM-dd" form, or the result is null.
                    date = dateOnlyFormat.parse(fallbackDate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    date = null;
                }
            }
        }
        return date;
    }

    /**
     * Cache of the most recent pattern and its formatter. It is shared by all callers and guarded
     * by formatNow's lock, because SimpleDateFormat keeps mutable state.
     */
    private static String lastPattern = "";
    private static SimpleDateFormat cachedFormatter;

    /**
     * 按pattern格式化当前时间
     */
    public static synchronized String formatNow(String pattern) {
        // Only one pattern is cached. Callers that alternate between two patterns build a new
        // formatter on every call, and an empty pattern is never reused.
        Date date = TimeSync.getCurrentTime();
        //如果pattern相同，直接用缓存的formatter
        if (TextUtils.isEmpty(lastPattern) ||
                !TextUtils.equals(lastPattern, pattern) ||
                cachedFormatter == null) {
            //组装formatter并缓存
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, LOCALE);
            //保存下来
            lastPattern = pattern;
            cachedFormatter = sdf;
            return sdf.format(date);
        } else {
            return cachedFormatter.format(date);
        }
    }

    public static String formatCurrentTime(String pattern) {
        return formatNow(pattern);
    }

    /**
     * Returns a calendar with its time zone fixed to Asia/Shanghai. The SimpleDateFormat instances
     * here use the device's default zone.
     */
    public static Calendar getShanghaiCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    public static long currentTimeMillis() {
        return getCurrentTimeMillis();
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String now() {
        return formatNow("yyyy-MM-dd HH:mm:ss");
    }

    public static String format(String pattern) {
        return formatNow(pattern);
    }

    public static String getCurrentDate(String pattern) {
        return formatNow(pattern);
    }

    /**
     * A time written in one pattern, written again in another; the text as it is when it doesn't
     * fit the first pattern.
     */
    public static String convert(String time, String fromPattern, String toPattern) {
        try {
            // Parsing reads from the start of the text, so trailing characters beyond fromPattern
            // are ignored rather than refused.
            Date date = new SimpleDateFormat(fromPattern, LOCALE).parse(time);
            return new SimpleDateFormat(toPattern, LOCALE).format(date);
        } catch (Exception e) {
            // A null time, a bad pattern or unparseable text all return the input unchanged.
            return time;
        }
    }

    public static String convertFormat(String time, String fromPattern, String toPattern) {
        return convert(time, fromPattern, toPattern);
    }

    public static String formatDate(String time, String fromPattern, String toPattern) {
        return convert(time, fromPattern, toPattern);
    }

    /**
     * Compares two dates written as "yyyy-MM-dd": above 0 when the second is later than the first,
     * 0 when they are the same day, below 0 when it is earlier; a date not so written is refused.
     */
    public static int compareDate(String first, String second) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", LOCALE);
        long a = format.parse(first).getTime();
        long b = format.parse(second).getTime();
        // Only the start of each string must match, so any time part after the date is ignored.
        // For two days where first is earlier, a < b gives 1.
        return a < b ? 1 : (a == b ? 0 : -1);
    }
}
