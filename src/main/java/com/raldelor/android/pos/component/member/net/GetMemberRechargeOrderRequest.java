/*
 * Queries a member recharge order by trade_no. QueryNewMemberChargeResultRequest sends this same
 * method name but under a different endpoint url.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiEndpoint;

/**
 * 马上会员_会员充值订单查询
 * */
@ApiEndpoint(serviceId = 153, url = "app.recharge.order", response = GetMemberRechargeOrderResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class GetMemberRechargeOrderRequest extends BaseMemberRequest
{
    public String trade_no = "";

    public GetMemberRechargeOrderRequest()
    {
        super("app.recharge.order");
    }
}
