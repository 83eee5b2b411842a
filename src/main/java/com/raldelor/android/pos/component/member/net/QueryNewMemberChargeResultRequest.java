/*
 * Read-only recharge result query with a 40-second timeout. The endpoint url is
 * rechargeorderquery, while the method name is app.recharge.order, the same name
 * GetMemberRechargeOrderRequest uses.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiEndpoint;
import unnamed.Logger;

/**
 * 在线充值结果查询
 *
 */
@ApiEndpoint(serviceId = 153, url = "rechargeorderquery", response = QueryNewMemberChargeResultResponse.class, contentType = "application/json", method = 1, timeOut = 40, encoding = "UTF-8", readOnly = true)
public class QueryNewMemberChargeResultRequest extends BaseMemberRequest
{
    public String trade_no = "";

    public int sourceid = 0;

    public String type = "";

    public QueryNewMemberChargeResultRequest()
    {
        super("app.recharge.order");
    }

    /**
     * Copies through super.clone. Any exception, such as CloneNotSupportedException when the class
     * chain is not Cloneable, is logged and null is returned, so callers must handle null.
     */
    @Override
    public QueryNewMemberChargeResultRequest clone()
    {
        QueryNewMemberChargeResultRequest t = null;
        try
        {
            t = (QueryNewMemberChargeResultRequest) super.clone();
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
        return t;
    }
}
