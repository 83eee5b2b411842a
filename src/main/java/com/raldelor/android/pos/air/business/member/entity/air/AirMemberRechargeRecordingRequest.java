/*
 * Describes a paged query of a member's recharge history, sent as session-bound JSON with its
 * reply mapped to AirMemberRechargeRecordingResponse; callers fill the public filter fields before
 * sending.
 */
package com.raldelor.android.pos.air.business.member.entity.air;

import com.raldelor.android.pos.component.member.net.BaseMemberRequest;

import unnamed.ApiEndpoint;

@ApiEndpoint(serverId = 153,
        method = "app.membercard.rechargeList",
        response = AirMemberRechargeRecordingResponse.class,
        requestType = 1,
        contentType = "application/json",
        encoding = "UTF-8",
        withSession = true)
public class AirMemberRechargeRecordingRequest extends BaseMemberRequest {
    //    手机号
    public String mobile;
    //    页码
    public Integer page;
    //    每页数量
    public Integer page_size;
    //开始时间
    public String start_date;
    //结束时间
    public String end_date;
    public String card_no;

    public AirMemberRechargeRecordingRequest() {
        // Uses the same method name that the annotation declares.
        super("app.membercard.rechargeList");
    }

}
