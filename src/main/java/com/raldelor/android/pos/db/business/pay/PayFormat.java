package com.raldelor.android.pos.db.business.pay;

/**
 * How unit prices are shown: with this many decimal places.
 */
public class PayFormat {
    public static final int SCALE = 2;
}
