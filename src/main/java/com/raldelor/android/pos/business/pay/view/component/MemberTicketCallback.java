/*
 * Two callbacks from the member query: one for coupons, one for the balance.
 */
package com.raldelor.android.pos.business.pay.view.component;

import com.raldelor.android.pos.connect.business.pay.GetPayMemberTicketResponse;

import java.math.BigDecimal;

/**
 * 会员的可用券与储值余额查到后的回调（可能不在主线程）。
 */
public interface MemberTicketCallback {
    void onTicket(GetPayMemberTicketResponse response);

    /**
     * When success is false, the amount is null.
     */
    void onAmount(boolean success, BigDecimal amount);
}
