package com.raldelor.android.pos.util;

import java.util.Currency;
import java.util.Locale;

/**
 * The currency that the shop's prices are in (the yuan): its symbol.
 */
public class CurrencyUtil {

    public static String getSymbol() {
        return Currency.getInstance(Locale.CHINA).getSymbol(Locale.CHINA);
    }
}
