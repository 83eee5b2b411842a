package com.raldelor.android.pos.db.business.pay;

/**
 * How prices are shown: with this many decimal places.
 */
public class PayConstants {
    public static final int PRICE_FORMAT = 2;
}
