/*
 * Gives access to DateFormatUtil's locale and Shanghai calendar under this class's names by
 * delegating to it.
 */
package com.raldelor.android.tools;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间的区域与时区（与 DateFormatUtil 相同）
 */
public class DateTimeUtils {
    public static final Locale LOCALE = DateFormatUtil.LOCALE;

    public static Calendar getShanghaiCalendar() {
        return DateFormatUtil.getShanghaiCalendar();
    }
}
