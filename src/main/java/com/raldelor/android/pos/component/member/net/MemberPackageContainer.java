/*
 * Holds the recharge rule list that GetMemberRechargePackageResponse exposes as data. rule_list
 * starts as an empty list.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.base.net.BaseNetModel;
import com.raldelor.android.pos.component.member.net.model.MemberRechargePackageModel;

import java.util.ArrayList;

/**
 * 列表数据
 * */
public class MemberPackageContainer extends BaseNetModel
{
    public ArrayList<MemberRechargePackageModel> rule_list = new ArrayList<>();
}
