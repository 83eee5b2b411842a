/*
 * One recharge package offer: how much to pay and what is given in return, plus a selection flag
 * used to pick the chosen package from a list.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;
import com.raldelor.android.pos.util.ListUtil;

import java.util.List;

/**
 * 描述:充值优惠套餐
 */

public class MemberRechargePackageModel extends BaseModel {
    public String id = "";
    public String pkg_id = "";
    public String m_shopid = "";//门店ID
    public String money = "";//充值金额
    public String present_type = "";//赠送类型
    public String present_price = "";//赠送金额
    public String present_score = ""; //赠送积分
    public String is_del = ""; //是否删除
    public String buy_num = ""; //购买数量
    public String pay_amount = ""; //实际需要支付金额

    public String add_time = "";
    public String present_desc = "";

    /**
     * Selection flag read by getChooseRechargePackage; false unless set.
     */
    public boolean checked;

    public MemberRechargePackageModel() {
    }

    /**
     * 获取选中的充值方案
     */
    public static MemberRechargePackageModel getChooseRechargePackage(List<MemberRechargePackageModel> list) {
        // A null or empty list returns null right away.
        if (ListUtil.isEmpty(list)) {
            return null;
        }
        // Returns the first checked entry. If several are checked, the earliest one wins; if none
        // are, the method ends with null.
        for (MemberRechargePackageModel model : list) {
            if (model.checked) {
                return model;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Shows only the id, money, gift, quantity and pay fields. pkg_id, m_shopid, is_del,
        // add_time and present_desc are left out.
        return "MemberRechargePackageModel{" +
                "id='" + id + '\'' +
                ", money='" + money + '\'' +
                ", present_type='" + present_type + '\'' +
                ", present_price='" + present_price + '\'' +
                ", present_score='" + present_score + '\'' +
                ", buy_num='" + buy_num + '\'' +
                ", pay_amount='" + pay_amount + '\'' +
                '}';
    }
}
