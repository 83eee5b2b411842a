/*
 * One coupon given with a member recharge; all fields are strings that default to empty.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

/**
 * 描述:用户充值后赠送的优惠券
 */

public class NewMemberChargeCouponModel extends BaseModel {

    public String coupon_id = "";
    public String num = "";
    public String present_coupon_up_limit = "";
    public String coupon_name = "";
    public String use_desc = "";
}
