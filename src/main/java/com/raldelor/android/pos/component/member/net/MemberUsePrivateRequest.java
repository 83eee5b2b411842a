/*
 * Uses one member privilege, named by priv_id, for a card from a device. The three string fields
 * start empty, and the method name equals the endpoint url.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiEndpoint;

/**
 * 使用会员特权的请求
 * */
@ApiEndpoint(serviceId = 153, url = "app.membercard.usePrivate", response = MemberUsePrivateResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class MemberUsePrivateRequest extends BaseMemberRequest
{
    public String card_no = "";

    public String priv_id = "";

    public String device_id = "";

    public MemberUsePrivateRequest()
    {
        super("app.membercard.usePrivate");
    }
}
