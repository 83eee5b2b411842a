/*
 * Keeps every value as the cloud's text, the received amount included; a TradeGroup's dataList
 * holds these rows.
 */
package com.raldelor.android.cashier.connect.bean.http.model;

import java.io.Serializable;

/**
 * 流水列表中的一笔交易。
 */
public class Trade implements Serializable {
    /**
     * 订单号
     */
    public String sellNo;
    /**
     * 营业日期 yyyy-MM-dd
     */
    public String sellDate;
    /**
     * 结账时间
     */
    public String checkEndTime;
    /**
     * 支付方式名称与类型 id
     */
    public String paymentName;
    public String paymentTypeId;
    /**
     * 实收金额
     */
    public String receMoney;
}
