package com.raldelor.android.pos.business.member.entity;

import com.raldelor.android.base.net.BaseBean;

/**
 * 门店的会员设置: 是否开通会员(is_open 为 1 时开通, 否则 msg 为提示)及会员卡设置
 */
public class MemberConfig extends BaseBean {
    public int is_open = 0;
    public String msg = "";
    public CardSetting card_setting = new CardSetting();

    /**
     * 会员卡设置
     */
    public static class CardSetting extends BaseBean {
        /** 会员手机付款的方式 */
        public int mobile_pay_type = 0;
    }
}
