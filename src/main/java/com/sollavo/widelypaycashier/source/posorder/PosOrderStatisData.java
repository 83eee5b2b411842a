/*
 * Summary statistics for orders: paid and refunded amounts and counts. Two derived accessors give
 * the count after refunds and the shop receipt total.
 */
package com.sollavo.widelypaycashier.source.posorder;

import java.io.Serializable;
import java.math.BigDecimal;

public class PosOrderStatisData implements Serializable{

    private String allPayMoney;
    private BigDecimal allShopReceipt;
    private int allPayCount;
    private String allRefund;
    private int allRefundCount;

    public String getAllPayMoney() {
        return allPayMoney;
    }

    public void setAllPayMoney(String allPayMoney) {
        this.allPayMoney = allPayMoney;
    }

    public BigDecimal getAllShopReceipt() {
        return allShopReceipt;
    }

    public void setAllShopReceipt(BigDecimal allShopReceipt) {
        this.allShopReceipt = allShopReceipt;
    }

    public int getAllPayCount() {
        return allPayCount;
    }

    public void setAllPayCount(int allPayCount) {
        this.allPayCount = allPayCount;
    }

    public String getAllRefund() {
        return allRefund;
    }

    public void setAllRefund(String allRefund) {
        this.allRefund = allRefund;
    }

    public int getAllRefundCount() {
        return allRefundCount;
    }

    public void setAllRefundCount(int allRefundCount) {
        this.allRefundCount = allRefundCount;
    }

    /**
     * Paid count minus refund count; for example, 10 payments and 3 refunds give 7. The result is
     * negative if refunds outnumber payments.
     */
    public int getTotalCount() {
        return allPayCount - allRefundCount;
    }
    /**
     * Returns the allShopReceipt object itself, so it is null until that field is set.
     */
    public BigDecimal getTotalPrice(){
        return allShopReceipt;
    }
}
