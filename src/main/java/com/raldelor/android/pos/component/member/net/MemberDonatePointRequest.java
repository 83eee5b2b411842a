/*
 * Score exchange request for a card. The method name equals the endpoint url, and amount is a
 * float starting at 0.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiEndpoint;

/**
 * 捐赠积分请求
 * */
@ApiEndpoint(serviceId = 153, url = "app.membercard.exchangeScore", response = MemberDonatePointResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class MemberDonatePointRequest extends BaseMemberRequest
{
    public String card_no = "";

    public float amount = 0;

    public MemberDonatePointRequest()
    {
        super("app.membercard.exchangeScore");
    }
}
