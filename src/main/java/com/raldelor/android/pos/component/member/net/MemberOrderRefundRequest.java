/*
 * Member order refund request with a 30-second timeout, naming card, order, amount, score, coupon
 * and outer order id. is_give is deprecated but still a public field.
 */
package com.raldelor.android.pos.component.member.net;

import java.math.BigDecimal;

import unnamed.ApiEndpoint;

/**
 * 退货请求
 *
 */
@ApiEndpoint(serviceId = 153, url = "app.membercard.refund", response = MemberOrderRefundResponse.class, contentType = "application/json", method = 1, timeOut = 30, encoding = "UTF-8")
public class MemberOrderRefundRequest extends BaseMemberRequest
{
    public String card_no = "";

    public String order_id = "";

    public BigDecimal amount = BigDecimal.ZERO;

    public int use_score = 0;

    //退入1，不退0
    @Deprecated
    public int is_give = 0;

    public String coupon_code = "";

    public int present_score = 0;

    public String outer_order_id = "";

    public MemberOrderRefundRequest()
    {
        super("app.membercard.refund");
        // Placed after super so it overrides the base's 1.0 with 2.1.
        v = "2.1";
    }
}
