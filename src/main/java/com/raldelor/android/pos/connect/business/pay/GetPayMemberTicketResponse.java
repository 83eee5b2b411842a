package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.math.BigDecimal;

/**
 * 订单会员的可用券与储值余额，业务中心查到后交回。
 */
public class GetPayMemberTicketResponse extends BaseSocketResponse {
    /**
     * 会员储值余额
     */
    public BigDecimal balance = BigDecimal.ZERO;
}
