package com.raldelor.android.pos.connect.business.member;

/**
 * 会员相关的业务中心请求(经 unnamed.SocketClient 发送): 门店会员设置, 按卡号、手机号或付款码查会员,
 * 把会员绑到订单上或从订单上解除.
 */
public interface MemberRequest {

    /** 门店会员设置(MemberConfig) */
    void loadConfig();

    /** 按卡号、手机号或付款码查会员(QueryMemberInfoResponse) */
    void queryMember(String cardNo);

    /**
     * 查会员并绑到订单上(QueryMemberInfoAndBindToOrderResponse); orderId 为空时只查会员;
     * useMemberPrice 为真时订单上的菜品改用会员价
     */
    void bindMember(String cardNo, String orderId, boolean useMemberPrice);

    /** 解除订单上的会员(ChangeOrderWithMemberResponse) */
    void unbindMember(String orderId, String cardNo);
}
