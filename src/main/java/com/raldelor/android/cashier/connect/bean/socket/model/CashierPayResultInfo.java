/*
 * Is filled from the payment reply's info and shown on the success page; every amount is kept as
 * the text the business center sends.
 */
package com.raldelor.android.cashier.connect.bean.socket.model;

import com.raldelor.android.base.net.BaseBean;

/**
 * 一次支付的结果，支付成功页显示的内容；金额为业务中心给出的文本。
 */
public class CashierPayResultInfo extends BaseBean {
    public String orderID;
    public String mealno;
    /**
     * 支付方式名称：人民币、微信支付、支付宝、其他类型。
     */
    public String payType;
    public String amountTotal;
    public String amtNeedPay;
    public String couponName;
    public String couponAmount;
    public String round;
    public String note;
    /**
     * 1：不点菜的直接收款。
     */
    public int isJustPay;
}
