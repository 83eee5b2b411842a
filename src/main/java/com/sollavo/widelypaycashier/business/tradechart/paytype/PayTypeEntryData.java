/*
 * Holds the payload attached to each pie entry: the channel's label, its share, its pay type code
 * and its collected amount.
 */
package com.sollavo.widelypaycashier.business.tradechart.paytype;

public class PayTypeEntryData {
    public PayTypeEntryData(String label, float rate, int payType, float amount){
        this.label = label;
        this.payType = payType;
        this.rate = rate;
        this.amount = amount;
    }
    public String label;
    public @PayType int payType;
    public float rate;
    public float amount;

}
