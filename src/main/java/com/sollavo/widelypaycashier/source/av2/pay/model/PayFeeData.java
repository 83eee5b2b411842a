/*
 * Holds one payFee value as a String, so no numeric parsing or rounding happens here.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import java.io.Serializable;

public class PayFeeData implements Serializable {

    private String payFee;

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }


}
