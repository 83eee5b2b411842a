/*
 * Holds the member-level reply: the base response fields plus a list of level models that starts
 * empty rather than null.
 */
package com.raldelor.android.pos.air.business.member.entity.air;

import com.raldelor.android.pos.air.business.member.entity.MemberLevelModel;
import com.raldelor.android.pos.component.member.net.BaseMemberResponse;

import java.util.ArrayList;

public class AirMemberLeverResponse extends BaseMemberResponse {
    public ArrayList<MemberLevelModel> data = new ArrayList<>();
}
