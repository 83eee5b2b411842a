/*
 * Holds two maps from Integer keys to BigDecimal values, shop_sum_owing and ipay_sum, each created
 * empty as an Android ArrayMap, so the getters return a non-null map until a setter replaces it.
 * The setters store the caller's map as is, including null.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import android.util.ArrayMap;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

/**
 * 日账统计实体
 */

public class PayBillBean implements Serializable {


    private Map<Integer, BigDecimal> shop_sum_owing=new ArrayMap<>();

    public Map<Integer, BigDecimal> getShop_sum_owing() {
        return shop_sum_owing;
    }

    public void setShop_sum_owing(Map<Integer, BigDecimal> shop_sum_owing) {
        this.shop_sum_owing = shop_sum_owing;
    }

    public Map<Integer, BigDecimal> getIpay_sum() {
        return ipay_sum;
    }

    public void setIpay_sum(Map<Integer, BigDecimal> ipay_sum) {
        this.ipay_sum = ipay_sum;
    }

    private Map<Integer, BigDecimal> ipay_sum=new ArrayMap<>();

}
