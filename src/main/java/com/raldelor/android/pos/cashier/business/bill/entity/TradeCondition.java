/*
 * Holds the trade list filter: a payment code plus begin and end times, all stored as strings and
 * possibly null.
 */
package com.raldelor.android.pos.cashier.business.bill.entity;

import com.raldelor.android.base.net.BaseEntity;

public class TradeCondition extends BaseEntity {

    /**
     * PaymenyId，支付类型
     */
    public String paymentId;

    /**
     * 交易时间
     */
    public String tradeBeginTime;

    /**
     * 交易结束时间
     */
    public String tradeEndTime;

    @Override
    public String toString() {
        // Used in an analytics event on confirm. Null fields print as 'null'.
        return "TradeCondition{" +
                "paymentId='" + paymentId + '\'' +
                ", tradeBeginTime='" + tradeBeginTime + '\'' +
                ", tradeEndTime='" + tradeEndTime + '\'' +
                '}';
    }
}
