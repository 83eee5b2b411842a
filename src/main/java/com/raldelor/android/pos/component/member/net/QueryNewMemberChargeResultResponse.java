/*
 * Response for a new member charge result query; its data field starts as an empty model, so it is
 * never null by default.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.member.net.model.QueryNewMembeChargeResultModel;

public class QueryNewMemberChargeResultResponse extends BaseMemberResponse {
    public QueryNewMembeChargeResultModel data = new QueryNewMembeChargeResultModel();
}
