/*
 * Points, coupon and card figures for one member consumption, most of them as strings with empty
 * defaults.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:会员消费送积分
 */
public class MemberConsumePointModel extends BaseModel {
    public int use_score = 0;//使用积分
    public int incr_score = 0;//获取积分
    public String use_coupon_code = "";//使用券码
    public List<String> coupon_code_list = new ArrayList<>();//赠送优惠券
    public String score_balance = "";//积分余额
    public String card_no = "";//充值售卡
    public String card_amount = "";//会员卡金额
    public int discount_private_amount = 0;//私欲折扣

    /**
     * No field is replaced after super.clone, so coupon_code_list is whatever that call leaves.
     * Any exception prints a trace and returns null.
     */
    @Override
    public MemberConsumePointModel clone() {
        MemberConsumePointModel model = null;
        try {
            model = (MemberConsumePointModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }


}
