/*
 * Plain holder for one trend row: a day id, start and end date strings, and BigDecimal figures,
 * where each Wx, Zfb and Yl amount has a matching Rate field.
 */
package com.sollavo.widelypaycashier.source.av2.trade.model;

import java.math.BigDecimal;

/**
 * 收款趋势列表  item
 */
public class TrendPayDataBean {

    public String dayId;

    public String startDate;

    public String endDate;

    public BigDecimal payAvgAmount;

    public BigDecimal payAmount;

    public BigDecimal payAllQty;

    public BigDecimal payAllWxAmount;

    public BigDecimal payAllWxAmountRate;

    public BigDecimal payAllZfbAmount;

    public BigDecimal payAllZfbAmountRate;

    public BigDecimal payAllYlAmount;

    public BigDecimal payAllYlAmountRate;
}
