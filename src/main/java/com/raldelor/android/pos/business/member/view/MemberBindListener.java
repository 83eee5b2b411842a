/*
 * Receives, in one callback, the result of a member lookup that was bound to an order.
 */
package com.raldelor.android.pos.business.member.view;

import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoAndBindToOrderResponse;

/**
 * 会员绑定弹窗的结果回调: 查到会员并绑定到订单后收到结果
 */
public interface MemberBindListener {
    void onBindResult(QueryMemberInfoAndBindToOrderResponse result);
}
