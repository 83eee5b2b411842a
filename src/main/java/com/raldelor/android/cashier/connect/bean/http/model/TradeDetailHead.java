/*
 * Is one entry of TradeDetail.orderHead; the split by payment sits in the nested list.
 */
package com.raldelor.android.cashier.connect.bean.http.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易详情的金额部分：应收、实收、找零与各支付方式。
 */
public class TradeDetailHead implements Serializable {
    public BigDecimal receiveAmt = BigDecimal.ZERO;
    public BigDecimal calcPaidAmt = BigDecimal.ZERO;
    public BigDecimal chargeAmt = BigDecimal.ZERO;
    /**
     * Starts empty; each entry pairs a payment's display name with its amount, which is zero by
     * default.
     */
    public List<PaymentTypeName> paymentTypeNameList = new ArrayList<>();

    /**
     * 一种支付方式及其金额。
     */
    public static class PaymentTypeName implements Serializable {
        public String paymentTypeName;
        public BigDecimal amount = BigDecimal.ZERO;
    }
}
