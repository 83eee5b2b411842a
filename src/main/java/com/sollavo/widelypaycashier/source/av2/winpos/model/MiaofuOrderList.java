/*
 * One group in MiaofuOrderData.list: a sell date, its incomeCount and settlementAmt, and the order
 * beans belonging to it.
 */
package com.sollavo.widelypaycashier.source.av2.winpos.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class MiaofuOrderList implements Serializable{
    public String sellDate;
    public int incomeCount;
    public BigDecimal settlementAmt;
    public List<MiaofuOrderListBean> list;
}
