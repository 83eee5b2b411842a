/*
 * Base request that keeps everything from BasePosRequest and only takes its base URL from
 * ServerUrl.getAirMemberUrl().
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.datasync.net.BasePosRequest;

import unnamed.ServerUrl;

public class BaseAirMemberRequest extends BasePosRequest
{

    @Override
    public String optBaseUrl()
    {
        return ServerUrl.getAirMemberUrl();
    }
}
