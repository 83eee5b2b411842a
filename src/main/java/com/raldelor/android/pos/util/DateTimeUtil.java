package com.raldelor.android.pos.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateTimeUtil {

    public static String format(Date date, SimpleDateFormat format) {
        return format.format(date);
    }
}
