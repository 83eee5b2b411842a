/*
 * Bundles a member's card info, card config, card data and private entries. clone copies the
 * nested parts as well, and two methods flatten selected fields into an OrderMemberInfo for use on
 * an order. Both of those methods read card_info and card_data directly. Either field being null
 * makes them throw a NullPointerException.
 */
package com.raldelor.android.pos.component.member.net.model;

import android.text.TextUtils;

import com.raldelor.android.base.net.BaseModel;
import com.raldelor.android.pos.db.business.order.OrderMemberInfo;
import com.raldelor.android.pos.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:会员信息
 */

public class MemberCardModel extends BaseModel {

    //会员信息
    public MemberCardInfoModel card_info = new MemberCardInfoModel();
    //会员卡配置
    public MemberCardConfigModel card_config = new MemberCardConfigModel();
    //会员卡信息
    public MemberCardDataModel card_data = new MemberCardDataModel();
    //会员私欲信息
    public List<MemberPrivateModel> member_private = new ArrayList<>();
    //登录时间记录
    public long loginTime = 0;

    public MemberCardModel() {
    }


    /**
     * Starts from the super.clone copy, then replaces each non-null nested model with the result
     * of its own clone. The private list is replaced with ListUtil.cloneList. If super.clone
     * throws CloneNotSupportedException, the trace is printed and null is returned.
     */
    @Override
    public MemberCardModel clone() {
        MemberCardModel cloneModel = null;
        try {
            cloneModel = (MemberCardModel) super.clone();
            if (card_info != null) {
                cloneModel.card_info = card_info.clone();
            }
            if (card_config != null) {
                cloneModel.card_config = card_config.clone();
            }
            if (card_data != null) {
                cloneModel.card_data = card_data.clone();
            }
            if (member_private != null) {
                cloneModel.member_private = ListUtil.cloneList(member_private);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneModel;
    }

    /**
     * Copies card number, pay code, user id, level, birthday, gender and mobile from card_info,
     * and amount and score from card_data.
     */
    public OrderMemberInfo copyToOrderMemberInfo() {
        OrderMemberInfo orderMemberInfo = new OrderMemberInfo();
        orderMemberInfo.card_no = card_info.card_no;
        orderMemberInfo.amount = card_data.amount;
        orderMemberInfo.score = card_data.score;
        orderMemberInfo.pay_code = card_info.pay_code;
        orderMemberInfo.user_id = card_info.user_id;
        // A null or empty real_name falls back to nick. For example, real_name "" with nick "Tom"
        // gives "Tom".
        if (TextUtils.isEmpty(card_info.real_name)) {
            orderMemberInfo.real_name = card_info.nick;
        } else {
            orderMemberInfo.real_name = card_info.real_name;
        }
        orderMemberInfo.level = card_info.level;
        orderMemberInfo.level_name = card_info.level_name;
        orderMemberInfo.birthday = card_info.birthday;
        orderMemberInfo.gender = card_info.gender;
        orderMemberInfo.mobile = card_info.mobile;
        return orderMemberInfo;

    }

    /**
     * 保存会员卡信息
     */
    public OrderMemberInfo writeMemberDataToSmallModel() {
        // Builds the same OrderMemberInfo, field for field, as copyToOrderMemberInfo.
        OrderMemberInfo orderMemberInfo = new OrderMemberInfo();
        orderMemberInfo.card_no = card_info.card_no;
        orderMemberInfo.amount = card_data.amount;
        orderMemberInfo.score = card_data.score;
        orderMemberInfo.pay_code = card_info.pay_code;
        orderMemberInfo.user_id = card_info.user_id;
        if (TextUtils.isEmpty(card_info.real_name)) {
            orderMemberInfo.real_name = card_info.nick;
        } else {
            orderMemberInfo.real_name = card_info.real_name;
        }
        orderMemberInfo.level = card_info.level;
        orderMemberInfo.level_name = card_info.level_name;
        orderMemberInfo.birthday = card_info.birthday;
        orderMemberInfo.gender = card_info.gender;
        orderMemberInfo.mobile = card_info.mobile;
        return orderMemberInfo;

    }

}
