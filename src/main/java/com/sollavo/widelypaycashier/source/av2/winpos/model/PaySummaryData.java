/*
 * One summary row with sell date, incomeCount and settlementAmt as BigDecimal; the summary call
 * returns a list of these.
 */
package com.sollavo.widelypaycashier.source.av2.winpos.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class PaySummaryData implements Serializable{
    public int incomeCount;
    public String sellDate;
    public BigDecimal settlementAmt;
}
