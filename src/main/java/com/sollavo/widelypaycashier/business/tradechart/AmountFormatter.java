/*
 * Turns BigDecimal amounts into text. Values of 10000 and up are shown in units of ten thousand
 * with the 万 suffix.
 */
package com.sollavo.widelypaycashier.business.tradechart;

import java.math.BigDecimal;

/**
 * Helper class for formatting amount.
 */

public class AmountFormatter {

    /**
     * Example: 12345 becomes 1.2345, which rounds half-down to "1.23万". Negative amounts always
     * stay in the first branch, so -20000 gives "-20000.00".
     */
    public static String formatAmount(BigDecimal amount) {
        BigDecimal metric = new BigDecimal(10000);
        if (amount.compareTo(metric) < 0) {
            return amount.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
        }

        return amount.divide(metric)
                .setScale(2, BigDecimal.ROUND_HALF_DOWN).toString() + "万";
    }

    /**
     * @return a shorter format of amount text
     */
    public static String formatAmountShort(BigDecimal amount) {
        // ROUND_UP moves away from zero: 12345 gives "1.3万". 9999.91 stays in the first branch and
        // gives "10000.0".
        BigDecimal metric = new BigDecimal(10000);
        if (amount.compareTo(metric) < 0) {
            return amount.setScale(1, BigDecimal.ROUND_UP).toString();
        }

        return amount.divide(metric)
                .setScale(1, BigDecimal.ROUND_UP).toString() + "万";
    }
}
