/*
 * Reply for recharge rules. data starts as an empty container, so its rule list can be read even
 * before parsing fills it.
 */
package com.raldelor.android.pos.component.member.net;

/**
 * 马上会员_会员充值规则返回
 * */
public class GetMemberRechargePackageResponse extends BaseMemberResponse
{
    public MemberPackageContainer data = new MemberPackageContainer();
}
