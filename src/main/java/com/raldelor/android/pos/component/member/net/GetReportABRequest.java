/*
 * Report query over a sell-date range given as begin and end strings. It extends BasePosRequest
 * directly, so no member base fields or member URL apply.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.datasync.net.BasePosRequest;

import unnamed.ApiEndpoint;

/**
 * 查询A/B档店铺对账请求
 * */
@ApiEndpoint(serviceId = 153, url = "saleOrder", response = GetReportABResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class GetReportABRequest extends BasePosRequest
{
    public String sellDateBegin = "";

    public String sellDateEnd = "";
}
