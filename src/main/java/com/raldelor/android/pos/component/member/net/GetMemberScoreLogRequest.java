/*
 * Score change log request. It has no fields of its own and only gives BaseGetMemberLogRequest a
 * method name equal to its endpoint url.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiEndpoint;

/**
 * 获取会员积分变化记录接口
 */
@ApiEndpoint(serviceId = 153, url = "app.membercard.scorelog", response = GetMemberLogResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class GetMemberScoreLogRequest extends BaseGetMemberLogRequest
{
    public GetMemberScoreLogRequest()
    {
        super("app.membercard.scorelog");
    }
}
