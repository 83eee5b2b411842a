/*
 * Maps one row of the scan bill list, with display helpers for payment type and status.
 */
package com.raldelor.android.pos.business.netpay.model;

import java.math.BigDecimal;

/**
 * 一笔扫码收款：桌台、金额、支付单号、账单号、收款时间（yyyy-MM-dd HH:mm:ss）、支付方式与状态，扫码账单列表的一行。
 */
public class ScanPaymentModel {
    /** 已支付 */
    public static final int STATUS_PAID = 1;
    /** 已退款 */
    public static final int STATUS_REFUNDED = 2;

    public String fsMTableId = "";
    public BigDecimal fdamount = BigDecimal.ZERO;
    public String fspayno = "";
    public String fssellno = "";
    public String fscreatetime = "";
    public String fspaytypename = "";
    public int fistatus;

    /**
     * A null payment-type name shows as empty.
     */
    public String getPayTypeLabel() {
        return fspaytypename == null ? "" : fspaytypename;
    }

    /**
     * 1 maps to paid, 2 to refunded, and every other value, including the default 0, to unpaid.
     */
    public String getPayStatusLabel() {
        switch (fistatus) {
            case STATUS_PAID:
                return "已支付";
            case STATUS_REFUNDED:
                return "已退款";
            default:
                return "未支付";
        }
    }
}
