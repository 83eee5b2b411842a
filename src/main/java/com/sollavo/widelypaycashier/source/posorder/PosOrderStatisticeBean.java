/*
 * A count and a money amount, both public, for one statistic.
 */
package com.sollavo.widelypaycashier.source.posorder;

import java.io.Serializable;
import java.math.BigDecimal;

public class PosOrderStatisticeBean implements Serializable {
    //条数
    public int count;
    //金额
    public BigDecimal money;
}
