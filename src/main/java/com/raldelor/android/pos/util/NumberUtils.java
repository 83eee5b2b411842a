package com.raldelor.android.pos.util;

import java.math.BigDecimal;

/**
 * Numbers that users type and screens show: text read as a number (0 when it is none), the count
 * of its decimals, and a quantity written without trailing zeros.
 */
public class NumberUtils {

    public static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int getDecimalDigits(String text) {
        int point = text == null ? -1 : text.indexOf('.');
        return point < 0 ? 0 : text.length() - point - 1;
    }

    public static String format(BigDecimal number) {
        if (number == null) {
            return "0";
        }
        return number.signum() == 0 ? "0" : number.stripTrailingZeros().toPlainString();
    }
}
