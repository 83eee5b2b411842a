/*
 * A thin layer over PayTypes and the PayModel flags that answers display questions for paid-list
 * rows. It holds no state.
 */
package com.raldelor.android.pos.db.business.pay;

/**
 * 已付列表里一笔支付记录怎样显示：名称后是否带备注，删除按钮是删除还是退款。
 */
public class PayTypeChecker {

    /**
     * 线上收款（微信、支付宝付款码）：撤销即退款给顾客
     */
    public static boolean isOnlinePay(PayModel pay) {
        return PayTypes.isOnlinePay(pay);
    }

    /**
     * 挂账的记录在名称后显示账户（showNote）
     */
    public static boolean showsNote(PayOriginModel data) {
        return PayTypes.isCreditAccount(data);
    }

    /**
     * 整单减免、支付抹零的记录只显示撤销区，不分删除与退款
     */
    public static boolean showsCancelContainerOnly(PayModel pay) {
        // A null record answers false rather than throwing.
        return pay != null && (pay.readOrderCut() || pay.readPayCut());
    }
}
