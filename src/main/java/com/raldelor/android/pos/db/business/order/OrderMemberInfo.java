/*
 * Plain fields with non-null defaults. The only logic is optGender, which turns the numeric gender
 * into its display text.
 */
package com.raldelor.android.pos.db.business.order;

import com.raldelor.android.base.net.BaseModel;

import java.math.BigDecimal;

/**
 * 订单上绑定的会员信息：会员卡号、付款码、余额、积分、等级及会员资料的快照
 */
public class OrderMemberInfo extends BaseModel {
    public String card_no = "";
    public String pay_code = "";
    public String user_id = "";
    public String real_name = "";
    public String mobile = "";
    public String birthday = "";
    /** 1 男，2 女，其他未知 */
    public int gender = 0;
    public int level = 0;
    public String level_name = "";
    public BigDecimal amount = BigDecimal.ZERO;
    public BigDecimal score = BigDecimal.ZERO;

    /** 性别的显示文字 */
    public String optGender() {
        switch (gender) {
            case 1:
                return "男";
            case 2:
                return "女";
            // Any other code, including the default 0, gives an empty string, so an unknown gender
            // shows no label.
            default:
                return "";
        }
    }
}
