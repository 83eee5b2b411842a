/*
 * Paged score history request. The method name third.membercard.scoreLog differs from the endpoint
 * url, and the version is overridden to 1.1. pagesize defaults to 20 and last_id to 0, while
 * card_no is null until set.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiEndpoint;

/**
 * 获取历史积分数据
 */
@ApiEndpoint(serviceId = 153, url = "transferstationtoc", response = MemberHistoryScoreSearchResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class MemberHistoryScoreSearchRequest extends BaseMemberRequest
{
    public String card_no;

    public int last_id;

    public int pagesize = 20;

    public MemberHistoryScoreSearchRequest()
    {
        super("third.membercard.scoreLog");
        v = "1.1";
    }
}
