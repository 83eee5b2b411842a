/*
 * Wraps a single PayBillBean in hz_data; the field starts null, so callers must check it before
 * reading its maps.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import java.io.Serializable;

public class PayBillData implements Serializable {


    private PayBillBean hz_data;

    public PayBillBean getHz_data() {
        return hz_data;
    }

    public void setHz_data(PayBillBean hz_data) {
        this.hz_data = hz_data;
    }


}
