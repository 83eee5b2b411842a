/*
 * Small static helpers: random codes with at least two digits, comma joining, masking 11-character
 * phone numbers, and date strings for a given number of days or months before now. The date
 * helpers take the current time from TimeSync and a calendar from DateTimeUtils.
 */
package unnamed;

import com.raldelor.android.tools.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommonUtils {
    /**
     * 随机生成字符串：包含数字和字母,长度为8位
     */
    public static String randomString() {
        return randomCode(false, 8);
    }

    /**
     * 生成随机字符串，至少包含两个数字
     * @param needNumbers:是否只使用数字
     */
    public static String randomCode(boolean needNumbers, int needLength) {
        String charset;
        if (needNumbers) {
            charset = "1234567890";
        } else {
            // 34 characters; the letters leave out l and o.
            charset = "1234567890abcdefghijkmnpqrstuvwxyz";
        }
        int chLength = charset.length();
        String code;
        boolean needContinue = true;
        do {
            code = "";
            int findnumber = 0; //至少要有两个数字
            for (int i = 0; i < needLength; i++) {
                // Math.random() is below 1, so index stays within 0 to chLength - 1.
                int index = (int)Math.floor(Math.random()*chLength);
                char ch = charset.charAt(index);
                if('0'<=ch && ch<='9') {
                    findnumber++;
                }
                code += charset.charAt(index);
            }
            // Whole codes are redrawn until one holds two or more digits; with the digit-only
            // charset, the first draw of length 2 or more passes.
            if(findnumber>=2) {
                needContinue = false;
            }
        } while (needContinue);

        return code;
    }

    public static String joinStrings(List<String> stringList) {
        String results = "";
        // Null or empty input yields an empty string; ["a", "b", "c"] becomes "a,b,c" with no
        // spaces.
        if (null!=stringList && stringList.size()>0) {
            for (int i=0; i<stringList.size(); ++i) {
                if (0==i) {
                    results = stringList.get(i);
                } else {
                    results += ("," + stringList.get(i));
                }
            }
        }

        return results;
    }

    public static String maskPhone(String phone) {
        // phone must not be null. Only 11-character strings are masked, keeping the first three
        // and the last four characters: 12345678901 becomes 123****8901. An 11-character value
        // that is not all digits does not match and comes back unchanged.
        if (phone.length() != 11) {
            return phone;
        }

        phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        return phone;
    }

    /**
     * 返回几天前的日期字符串
     */
    public static String formatDateDaysAgo(int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", DateTimeUtils.LOCALE);
        Date selectedDate = daysAgoDate(days);

        return sdf.format(selectedDate);
    }

    /**
     * 返回几天前的时间的Date对象
     */
    public static Date daysAgoDate(int days) {
        Calendar calendar = DateTimeUtils.getShanghaiCalendar();
        calendar.setTime(TimeSync.getCurrentTime());
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Setting the day to dayOfMonth - days relies on Calendar's lenient default to roll into
        // earlier months. On March 3 with days 5 the day becomes -2, which reads as February 26 in
        // a non-leap year; the time of day is kept.
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth - days);
        Date selectedDate = calendar.getTime();

        return selectedDate;
    }

    public static String formatMonthDaysAgo(int months) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", DateTimeUtils.LOCALE);

        Calendar calendar = DateTimeUtils.getShanghaiCalendar();
        calendar.setTime(TimeSync.getCurrentTime());
        // A month below 0 carries into the previous year, e.g. January minus 1 gives December of
        // the year before. add keeps the day within the month it lands in (March 31 minus 1 gives
        // February 28), and the time of day is kept.
        calendar.add(Calendar.MONTH, -months);
        Date selectedDate = calendar.getTime();

        return sdf.format(selectedDate);
    }
}
