/*
 * Holds one unpaid order as it is listed for the cashier.
 */
package com.raldelor.android.cashier.connect.bean.http.model;

import com.raldelor.android.base.net.BaseBean;

import java.math.BigDecimal;

/**
 * 未结账订单：业务中心列出的一张尚未支付的订单（单号、牌号、金额、下单时间）。
 */
public class CashierTempOrder extends BaseBean {
    public String orderId;
    public String mealNumber;
    /**
     * Starts at zero, so an order read without an amount holds zero rather than null.
     */
    public BigDecimal amount = BigDecimal.ZERO;
    public String createTime;
}
