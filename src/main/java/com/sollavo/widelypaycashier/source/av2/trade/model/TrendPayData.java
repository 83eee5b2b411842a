/*
 * Pairs an int total with a list of TrendPayDataBean trend items.
 */
package com.sollavo.widelypaycashier.source.av2.trade.model;

import java.util.List;

/**
 * 收款趋势列表
 */
public class TrendPayData {

    public int total;

    public List<TrendPayDataBean> dataList;
}
