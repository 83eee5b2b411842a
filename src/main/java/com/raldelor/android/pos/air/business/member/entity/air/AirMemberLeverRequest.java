/*
 * Requests the list of member levels as a session-bound JSON call whose reply maps to
 * AirMemberLeverResponse; it carries no parameters of its own.
 */
package com.raldelor.android.pos.air.business.member.entity.air;

import com.raldelor.android.pos.component.member.net.BaseMemberRequest;

import unnamed.ApiEndpoint;

@ApiEndpoint(serverId = 153,
        method = "crm.membercard.listMemberLevel",
        response = AirMemberLeverResponse.class,
        requestType = 1,
        contentType = "application/json",
        encoding = "UTF-8",
        withSession = true)
public class AirMemberLeverRequest extends BaseMemberRequest {

    public AirMemberLeverRequest() {
        // Passes the same method name that the annotation declares.
        super("crm.membercard.listMemberLevel");
    }

}
