/*
 * Is the body of GetTradeDetailPosResponse; the amount parts and the dish lines hang off it as
 * lists.
 */
package com.raldelor.android.cashier.connect.bean.http.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 一笔交易的详情：单号、金额、结账时间、菜品与金额部分，以及能否退款或反结账。
 */
public class TradeDetail implements Serializable {
    public String sellNo;
    public BigDecimal payAmt = BigDecimal.ZERO;
    public String checkEndTime;
    /**
     * 3 为收款（无菜品）的交易，其余为点单
     */
    public int sellType;
    public boolean canRePay;
    /**
     * The lists start empty and payAmt starts at zero, so a detail missing them reads as no rows
     * and no amount.
     */
    public List<TradeDetailHead> orderHead = new ArrayList<>();
    public List<TradeDetailItem> itemList = new ArrayList<>();
}
