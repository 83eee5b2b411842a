/*
 * Is one dish line of TradeDetail.itemList: a name with a quantity and an amount, both zero by
 * default.
 */
package com.raldelor.android.cashier.connect.bean.http.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 交易详情中的一行菜品。
 */
public class TradeDetailItem implements Serializable {
    public String itemName;
    public BigDecimal qty = BigDecimal.ZERO;
    public BigDecimal amount = BigDecimal.ZERO;
}
