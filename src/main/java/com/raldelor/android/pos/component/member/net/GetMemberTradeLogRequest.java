/*
 * Consumption history request. Like the other log requests, it adds no fields and only hands its
 * method name, matching the url, to BaseGetMemberLogRequest.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiEndpoint;

/**
 * 获取消费历史接口
 */
@ApiEndpoint(serviceId = 153, url = "app.membercard.tradelog", response = GetMemberLogResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class GetMemberTradeLogRequest extends BaseGetMemberLogRequest
{
    public GetMemberTradeLogRequest()
    {
        super("app.membercard.tradelog");
    }
}
