package com.raldelor.android.pos.db.business.pay;

/**
 * How prices are rounded: to this many decimal places.
 */
public class PayRounding {
    public static final int ROUNDING = 2;
}
