/*
 * Holds a member's profile as shown on the card, every text field starting empty and the numbers
 * at zero.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

/**
 * 会员卡上的会员资料: 卡号、付款码、姓名、昵称、等级、生日、性别、手机号
 */
public class MemberCardInfoModel extends BaseModel {
    /**
     * Text fields default to "" rather than null, so screens can show or compare them without null
     * checks.
     */
    public String card_no = "";
    public String pay_code = "";
    public String user_id = "";
    public String real_name = "";
    public String nick = "";
    /**
     * level 0 is the starting value; level_name carries the readable name to show beside it.
     */
    public int level = 0;
    public String level_name = "";
    public String birthday = "";
    /** 1 男，2 女，其他未知 */
    public int gender = 0;
    public String mobile = "";

    @Override
    public MemberCardInfoModel clone() throws CloneNotSupportedException {
        // Narrows the inherited clone to this type; callers must still handle
        // CloneNotSupportedException.
        return (MemberCardInfoModel) super.clone();
    }
}
