/*
 * Asks for member rule info as a session-bound JSON call whose reply is read into
 * AirMemberResponse; it carries no parameters of its own.
 */
package com.raldelor.android.pos.air.business.member.entity.air;

import com.raldelor.android.pos.component.member.net.BaseMemberRequest;

import unnamed.ApiEndpoint;

@ApiEndpoint(serverId = 153,
        method = "crm.membercard.getScRuleInfo",
        response = AirMemberResponse.class,
        requestType = 1,
        contentType = "application/json",
        encoding = "UTF-8",
        withSession = true)
public class AirMemberRuleQueryRequest extends BaseMemberRequest {

    public AirMemberRuleQueryRequest() {
        super("crm.membercard.getScRuleInfo");
    }

}
