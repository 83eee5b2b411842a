/*
 * Member consume pre-search carrying card, amount, pay type, coupon, expected deduction and
 * preference type. pay_type defaults to 1, and the request is sent as version 2.3.
 */
package com.raldelor.android.pos.component.member.net;

import java.math.BigDecimal;

import unnamed.ApiEndpoint;

/**
 * 消费提前搜索
 *
 */
@ApiEndpoint(serviceId = 153, url = "app.membercard.order", response = MemberConsumePreSearchResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8", readOnly = true)
public class MemberConsumePreSearchRequest extends BaseMemberRequest
{
    public String card_no = "";

    public BigDecimal amount = BigDecimal.ZERO;

    public int pay_type = 1;

    public String coupon_code = "";

    //预计抵扣金额
    public BigDecimal drop_amount = BigDecimal.ZERO;

    //优惠类型
    public String usePreferential = "";

    public MemberConsumePreSearchRequest()
    {
        super("app.membercard.order");
        // This assignment must follow super: the base field initializer sets v to 1.0 first, and
        // this line overrides it.
        v = "2.3";
    }
}
