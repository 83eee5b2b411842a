package com.raldelor.android.pos.business.shift.model;

import java.math.BigDecimal;

/**
 * A row of the shift page: a cashier of the business date, the shift they work and what they
 * collected, and whether they have handed over (locked 1) or not (0).
 */
public class UnShiftModel {
    public String waiterid = "";
    public String waiterName = "";
    public String shiftName = "";
    public BigDecimal totalAmount = BigDecimal.ZERO;
    public int locked = 0;
}
