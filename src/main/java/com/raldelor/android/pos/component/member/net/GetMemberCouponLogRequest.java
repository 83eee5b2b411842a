/*
 * Coupon change log request. It declares no fields of its own and only passes its method name,
 * which equals the endpoint url, to BaseGetMemberLogRequest.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiEndpoint;

/**
 * 获取优惠券变化动态接口
 */
@ApiEndpoint(serviceId = 153, url = "app.coupons.couponlog", response = GetMemberLogResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class GetMemberCouponLogRequest extends BaseGetMemberLogRequest
{
    public GetMemberCouponLogRequest()
    {
        super("app.coupons.couponlog");
    }
}
