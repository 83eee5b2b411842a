/*
 * Queries member comments by card_no. It extends BasePosRequest directly, so it carries none of
 * the member base fields and does not use the member URL.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.datasync.net.BasePosRequest;

import unnamed.ApiEndpoint;

/**
 * 会员评论
 */
@ApiEndpoint(serviceId = 153, url = "getMemberComment", response = GetMemberCommentsResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8", readOnly = true)
public class GetMemberCommentsRequest extends BasePosRequest
{
    public String card_no = "";
}
