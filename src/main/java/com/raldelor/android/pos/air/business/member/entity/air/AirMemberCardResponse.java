/*
 * Holds a member-card reply, adding to the base member response a card container payload that
 * starts empty rather than null.
 */
package com.raldelor.android.pos.air.business.member.entity.air;

import com.raldelor.android.pos.air.business.member.entity.MemberCardContainer;
import com.raldelor.android.pos.component.member.net.BaseMemberResponse;

public class AirMemberCardResponse extends BaseMemberResponse {
    public MemberCardContainer data = new MemberCardContainer();
}
