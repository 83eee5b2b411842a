/*
 * Groups the trade list page by sell date: amtSum holds that date's total and dataList holds its
 * trades.
 */
package com.raldelor.android.cashier.connect.bean.http.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个营业日期的交易及其合计。
 */
public class TradeGroup implements Serializable {
    public String sellDate;
    public BigDecimal amtSum = BigDecimal.ZERO;
    public List<Trade> dataList = new ArrayList<>();
}
