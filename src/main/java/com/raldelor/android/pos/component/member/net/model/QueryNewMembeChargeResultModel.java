/*
 * Result of a member recharge order: amounts, gifts, coupons and payment details, with string
 * fields defaulting to empty.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:订单支付结果
 */

public class QueryNewMembeChargeResultModel extends BaseModel {

    public String trade_no = "";
    public String content = ""; //优惠信息
    public String card_no = "";
    public String price = "";//充值金额
    public String amount = "";//截至当前的充值总余额
    public String balance = "";//截至当前余额
    public String present_type = ""; //赠送类型
    public String present_price = "";//赠送金额
    public String present_score = "";//赠送积分
    public List<NewMemberChargeCouponModel> present_coupon = new ArrayList<>();//赠送优惠券
    public int status = 0;//充值是否成功
    public String add_time = "";//充值添加时间
    public String pay_id = "";
    public String pay_sn = "";
    public String pay_price = "";
    public String pay_order = "";
    /**
     * Defaults to -1, whereas status defaults to 0.
     */
    public int pay_status = -1;
    public String pay_status_msg = "";
    public String datetime = "";


    @Override
    public String toString() {
        // Labels itself "MemberCardPayDepositModel" and prints only trade_no and amount.
        return "MemberCardPayDepositModel{" +
                "trade_no='" + trade_no + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }
}
