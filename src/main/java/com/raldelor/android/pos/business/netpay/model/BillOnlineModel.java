/*
 * Maps one row of the online bill list, keeping amounts as BigDecimal.
 */
package com.raldelor.android.pos.business.netpay.model;

import java.math.BigDecimal;

/**
 * 一笔线上订单：支付单号、桌台、金额、支付方式、状态（3、4 可退款，5 已退款）、账单号与最后更新时间，线上账单列表的一行。
 */
public class BillOnlineModel {
    /** 支付单号 */
    public String id = "";
    public String tableName = "";
    public BigDecimal leftTotal = BigDecimal.ZERO;
    public String payTypeName = "";
    public int state;
    /** 状态的文字 */
    public String orderState = "";
    /** 账单号（本店的订单号） */
    public String sellno = "";
    public String LastTime = "";

    /**
     * The field is public and may be null, so the row reads an empty string instead.
     */
    public String getPayTypeName() {
        return payTypeName == null ? "" : payTypeName;
    }
}
