/*
 * Requests the recharge rules for one cs_id. The reply is parsed as
 * GetMemberRechargePackageResponse, whose data holds the rule list.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiEndpoint;

/**
 * 马上会员_会员充值规则请求
 * */
@ApiEndpoint(serviceId = 153, url = "app.recharge.package", response = GetMemberRechargePackageResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class GetMemberRechargePackageRequest extends BaseMemberRequest
{
    public String cs_id = "";

    public GetMemberRechargePackageRequest()
    {
        super("app.recharge.package");
    }
}
