/*
 * Today's total received amount and number of payments, read-only.
 */
package com.sollavo.widelypaycashier.source.av2.shop.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * shopStatistics 返回的今日收款金额与笔数。
 */
public class ShopStatisticsData implements Serializable {

    /**
     * BigDecimal keeps the amount exact and avoids float rounding. It is null if the response
     * omits it.
     */
    private BigDecimal money;
    private int count;

    public BigDecimal getMoney() {
        return money;
    }

    public int getCount() {
        return count;
    }
}
