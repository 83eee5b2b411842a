package com.raldelor.android.pos.util;

import com.raldelor.android.tools.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间字符串与毫秒值、日期文本之间的转换
 */
public class TimeUtil {

    public static String formatDate(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    /**
     * 解析失败返回0
     */
    public static long parseToMillis(String time, SimpleDateFormat format) {
        try {
            return format.parse(time).getTime();
        } catch (Exception e) {
            LogUtil.logError("", e);
        }
        return 0;
    }
}
