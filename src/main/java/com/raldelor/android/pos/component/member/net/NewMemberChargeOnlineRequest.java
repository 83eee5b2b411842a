/*
 * Online recharge through the newpay method. Its fields mirror MemberChargeOnlineRequest one for
 * one, but its reply is parsed as QueryNewMemberChargeResultResponse, the same type the recharge
 * result query reads.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiEndpoint;

/**
 * 在线充值
 *
 */
@ApiEndpoint(serviceId = 153, url = "app.rechargemembercard.newpay", response = QueryNewMemberChargeResultResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class NewMemberChargeOnlineRequest extends BaseMemberRequest
{
    public String card_no = "";

    public String pay_code = "";

    public int rule_id = 0;

    public int paysourceid = 0;

    public String device_id = "";

    public int pay_class = 0;

    public String pay_micro = "";

    public String pay_name = "";

    public float pay_price = 0;

    public String pay_type = "";

    public NewMemberChargeOnlineRequest()
    {
        super("app.rechargemembercard.newpay");
    }
}
