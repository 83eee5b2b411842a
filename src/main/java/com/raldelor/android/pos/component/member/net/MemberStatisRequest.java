/*
 * Member card statistics request for a card number and a date string. The method name passed to
 * the base equals the endpoint url.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiEndpoint;

@ApiEndpoint(serviceId = 153, url = "app.membercard.statis", response = GetMemberCardStatisResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class MemberStatisRequest extends BaseMemberRequest
{
    public String card_no = "";

    public String date = "";

    public MemberStatisRequest()
    {
        super("app.membercard.statis");
    }
}
