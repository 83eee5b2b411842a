package com.raldelor.android.pos.db.business.pay;

/**
 * How quantities bought are rounded: to this many decimal places (weighed dishes).
 */
public class PayConfig {
    public static final int BUY_NUM_SCALE = 3;
}
