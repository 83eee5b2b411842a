/*
 * Carries the result of querying a member and binding them to an order in one call.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.component.member.net.model.MemberCardModel;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.order.OrderCache;

/**
 * 查询会员并绑定到订单的结果: 查到的会员卡, 以及绑定会员后的订单(没有订单时为空)
 */
public class QueryMemberInfoAndBindToOrderResponse extends BaseSocketResponse {
    /**
     * Neither field has a default, so both are null until a reply fills them; check before use.
     */
    public MemberCardModel memberCardModel;
    public OrderCache orderCache;
}
