/*
 * Holds the payment result. The three boolean helpers turn orderStatus into a state that callers
 * branch on.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import java.io.Serializable;

/**
 * microPay / queryPayResult 返回的支付结果。
 * orderStatus 与 POS 订单一致：1 成功，2 失败，3 待确认（支付中，需轮询）。
 */
public class MicroPayData implements Serializable {

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_PAYING = 3;

    //流水号
    private String orderNo;
    //订单状态
    private int orderStatus;
    //失败原因
    private String payFailMsg;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayFailMsg() {
        return payFailMsg;
    }

    /**
     * The three checks exclude each other. A status outside 1 to 3, including the 0 left when the
     * field is missing, makes all three false.
     */
    public boolean isPaySuccess() {
        return orderStatus == STATUS_SUCCESS;
    }

    public boolean isPayFailed() {
        return orderStatus == STATUS_FAILED;
    }

    /**
     * When this is true, the caller is expected to query again until success or failure.
     */
    public boolean isPaying() {
        return orderStatus == STATUS_PAYING;
    }
}
