/*
 * Carries the business centre's reply after any one payment step, telling the cash screen what to
 * show, print or retry.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次支付（现金、其他方式、付款码、券、挂账、结账）后业务中心的回复：支付后的收银数据，
 * 订单是否已付清，要打印的任务，付款码支付的第三方订单及其状态。
 */
public class PayResultResponse extends BaseSocketResponse {
    /**
     * 订单已付清并结账
     */
    public boolean payFinished = false;
    /**
     * 支付后的收银数据
     */
    public PayViewBean payData = null;
    /**
     * Print tasks made by this payment; empty when nothing is to be printed.
     */
    public List<Integer> printTaskIds = new ArrayList<Integer>();
    /**
     * 第三方支付状态：0 成功，1 失败，2 支付中（可重试/查询）
     */
    public int thirdPayStatus = 0;
    /**
     * Only meaningful with thirdPayStatus after a pay-code payment; stays empty otherwise. With
     * status 2, this id is what a later check or retry refers to.
     */
    public String thirdPayOrderID = "";
    /**
     * 会员支付需要输入会员密码
     */
    public boolean needMemberPwd = false;
    /**
     * 本次支付记下的支付序号
     */
    public List<Integer> seqList = new ArrayList<Integer>();
}
