/*
 * Member card top-up request with card number, device id and amount. amount is a float with no
 * initializer, so it is 0.0 until assigned.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiEndpoint;

/**
 * 会员卡充值
 * */
@ApiEndpoint(serviceId = 153, url = "app.cardpay.deposit", response = MemberCardPayDepositResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class MemberCardPayDepositRequest extends BaseMemberRequest
{
    public String card_no = "";

    public float amount;

    public String device_id = "";

    public MemberCardPayDepositRequest()
    {
        super("app.cardpay.deposit");
    }
}
