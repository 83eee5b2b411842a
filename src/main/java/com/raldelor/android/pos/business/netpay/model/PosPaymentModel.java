/*
 * Maps one row of the POS bill list, with display helpers for amount, payment way and status.
 */
package com.raldelor.android.pos.business.netpay.model;

import java.math.BigDecimal;

/**
 * 一笔本机（POS）收款：单号、收款时间（毫秒）、金额、支付方式与状态，POS 账单列表的一行。
 */
public class PosPaymentModel {
    /** 已支付 */
    public static final int STATUS_PAID = 1;
    /** 已退款 */
    public static final int STATUS_REFUNDED = 2;

    public String orderNo = "";
    /** 收款时间，自 1970 年起的毫秒数 */
    public long orderTime;
    public BigDecimal payPrice = BigDecimal.ZERO;
    /** 支付方式名（多种方式以、分隔） */
    public String payWay = "";
    public int payStatus;

    /**
     * Formats the amount with two decimals, rounded half up, after a yuan sign; a null amount
     * shows as zero, e.g. 12.345 gives ¥12.35.
     */
    public String getPayPrice() {
        return "¥" + (payPrice == null ? BigDecimal.ZERO : payPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public String getPayWayLabel() {
        return payWay == null ? "" : payWay;
    }

    /**
     * Any status other than 1 or 2, including the default 0, reads as unpaid.
     */
    public String getPayStatusLabel() {
        switch (payStatus) {
            case STATUS_PAID:
                return "已支付";
            case STATUS_REFUNDED:
                return "已退款";
            default:
                return "未支付";
        }
    }
}
