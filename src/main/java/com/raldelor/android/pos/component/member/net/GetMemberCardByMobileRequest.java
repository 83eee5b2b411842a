/*
 * Looks up a member card by mobile number, with m_shopid as an extra field. The method name equals
 * the endpoint url, and the response type is the same one the card-number lookup uses.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiEndpoint;

/**
 * 根据手机号获取会员信息
 */
@ApiEndpoint(serviceId = 153, url = "app.membercard.byMobile", response = GetMemberCardResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8", readOnly = true)
public class GetMemberCardByMobileRequest extends BaseMemberRequest
{
    public String mobile = "";

    public String m_shopid = "";

    public GetMemberCardByMobileRequest()
    {
        super("app.membercard.byMobile");
    }
}
