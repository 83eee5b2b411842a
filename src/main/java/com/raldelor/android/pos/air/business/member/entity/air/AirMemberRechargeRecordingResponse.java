/*
 * Holds the recharge-history reply, extending the base member response with a recharge container
 * payload that starts as an empty instance rather than null.
 */
package com.raldelor.android.pos.air.business.member.entity.air;

import com.raldelor.android.pos.air.business.member.entity.MemberRechargeRecordingContainer;
import com.raldelor.android.pos.component.member.net.BaseMemberResponse;

public class AirMemberRechargeRecordingResponse extends BaseMemberResponse {
    public MemberRechargeRecordingContainer data = new MemberRechargeRecordingContainer();
}
