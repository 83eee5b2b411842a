/*
 * Score change request for a card, where opt names the operation and score the amount. score
 * defaults to 1 rather than 0, and the method name equals the endpoint url.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiEndpoint;

/**
 * 会员积分的修改添加
 * */
@ApiEndpoint(serviceId = 153, url = "app.membercard.scoreOpt", response = MemberPointOperateResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class MemberPointOperateRequest extends BaseMemberRequest
{
    public String card_no = "";

    public String device_id = "";

    public int score = 1;

    public String opt = "";

    public MemberPointOperateRequest()
    {
        super("app.membercard.scoreOpt");
    }
}
