/*
 * Holds a member consumption-record reply, extending the base member response with a container
 * payload that starts as an empty instance rather than null.
 */
package com.raldelor.android.pos.air.business.member.entity.air;

import com.raldelor.android.pos.air.business.member.entity.MemberConsumptionRecordingContainer;
import com.raldelor.android.pos.component.member.net.BaseMemberResponse;

public class AirMemberConsumptionRecordingResponse extends BaseMemberResponse {
    public MemberConsumptionRecordingContainer data = new MemberConsumptionRecordingContainer();
}
