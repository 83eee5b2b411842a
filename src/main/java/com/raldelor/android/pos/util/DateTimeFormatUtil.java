package com.raldelor.android.pos.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的格式化与比较：按格式输出日期、两个时间相差的分钟数、当前时间是否在时段内
 */
public class DateTimeFormatUtil {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 毫秒时间按 yyyy-MM-dd HH:mm:ss 输出 */
    public static String formatTime(long millis) {
        return format(new Date(millis), FULL);
    }

    /** 从 start 到 end（均为 yyyy-MM-dd HH:mm:ss）相差的分钟数 */
    public static int diffMinutes(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(FULL, Locale.CHINA);
        long diff = format.parse(end).getTime() - format.parse(start).getTime();
        return (int) (diff / 60000L);
    }

    /** 当前时间是否在 [start, end] 之内（毫秒） */
    public static boolean isWithinPeriod(long start, long end) {
        long now = System.currentTimeMillis();
        return now >= start && now <= end;
    }
}
