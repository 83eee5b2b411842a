/*
 * Privilege change log request. It adds no fields, and its constructor only supplies the method
 * name, which matches the endpoint url, to BaseGetMemberLogRequest.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiEndpoint;

/**
 * 获取会员特权变化记录接口
 */
@ApiEndpoint(serviceId = 153, url = "app.membercard.privatelogs", response = GetMemberLogResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class GetMemberPrivateLogRequest extends BaseGetMemberLogRequest
{
    public GetMemberPrivateLogRequest()
    {
        super("app.membercard.privatelogs");
    }
}
