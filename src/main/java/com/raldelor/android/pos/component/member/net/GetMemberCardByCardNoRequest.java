/*
 * Requests member card details by card_no. The method name passed to the base equals the endpoint
 * url, and the version stays 1.0, the same value the base already sets.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiEndpoint;

/**
 * 获取会员详细信息接口
 *
 */
@ApiEndpoint(serviceId = 153, url = "app.membercard.get", response = GetMemberCardResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8", readOnly = true)
public class GetMemberCardByCardNoRequest extends BaseMemberRequest
{
    public String card_no = "";

    public GetMemberCardByCardNoRequest()
    {
        super("app.membercard.get");
        v = "1.0";
    }
}
