/*
 * Holds the member rule reply: base response fields plus a rule-and-level container that starts
 * empty rather than null.
 */
package com.raldelor.android.pos.air.business.member.entity.air;

import com.raldelor.android.pos.air.business.member.entity.MemberRuleLevelContainer;
import com.raldelor.android.pos.component.member.net.BaseMemberResponse;

public class AirMemberResponse extends BaseMemberResponse {
    public MemberRuleLevelContainer data = new MemberRuleLevelContainer();
}
