/*
 * Rounds BigDecimal amounts to a fixed number of decimals and writes them as plain text. Every
 * method ends in BigDecimal.setScale. HALF_UP is used unless the caller passes its own rounding
 * mode.
 */
package com.raldelor.android.pos.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精度相关的格式化
 */
public class MoneyFormatter {
    /**
     * 设置decimal的小数精度
     */
    public static BigDecimal setScale(BigDecimal decimal, int count) {
        // Returns a new BigDecimal and leaves the argument unchanged. HALF_UP sends an exact half
        // away from zero: 2.345 at scale 2 gives 2.35, and -2.345 gives -2.35.
        return decimal.setScale(count, RoundingMode.HALF_UP);
    }

    /**
     * 保留两位小数四舍五入，格式化decimal为字符串
     */
    public static String toMoneyString(BigDecimal decimal) {
        // For example, 2.344 becomes "2.34", 2.345 becomes "2.35" and 5 becomes "5.00".
        return formatDecimal(decimal, 2, RoundingMode.HALF_UP);
    }

    /**
     * 格式化decimal为字符串
     *
     * @param scale   小数精度
     * @param rmode   舍入方法(ROUND_FLOOR:向负无穷大舍入;ROUND_UP:远离零方向舍入;ROUND_DOWN:向零方向舍入;ROUND_HALF_UP:四舍五入,除了中间值远离零;ROUND_CEILING:向正无穷大)
     */
    public static String formatDecimal(BigDecimal decimal, int scale, RoundingMode rmode) {
        // toPlainString never uses exponent notation, so a value stored as 1E+3 is written
        // "1000.00" at scale 2.
        return decimal.setScale(scale, rmode).toPlainString();
    }

    /**
     * An amount as text with two decimals (四舍五入).
     */
    public static String format(BigDecimal decimal) {
        return toMoneyString(decimal);
    }

    /**
     * An amount at the scale (四舍五入).
     */
    public static BigDecimal format(BigDecimal decimal, int scale) {
        return setScale(decimal, scale);
    }

    /**
     * Behaves the same as format(decimal, scale): HALF_UP at the given scale.
     */
    public static BigDecimal round(BigDecimal decimal, int scale) {
        return setScale(decimal, scale);
    }

    /**
     * Uses the caller's mode; with RoundingMode.DOWN, 2.349 at scale 2 gives 2.34.
     */
    public static BigDecimal round(BigDecimal decimal, int scale, RoundingMode mode) {
        return decimal.setScale(scale, mode);
    }
}
