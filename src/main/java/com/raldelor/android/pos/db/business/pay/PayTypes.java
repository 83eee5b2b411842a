/*
 * Each test compares payTypeID with one constant through is, which answers false for null data.
 * The check methods count the records of a type already on the order. They return an error
 * message, or an empty string when the payment is allowed, so callers test the result for
 * emptiness.
 */
package com.raldelor.android.pos.db.business.pay;

import android.text.TextUtils;

import java.util.List;

/**
 * 支付方式的分类（按支付方式ID）与一张订单上各类支付的限制。
 */
public class PayTypes {
    public static final String CASH = "10001";
    public static final String ALIPAY = "18001";
    public static final String WECHAT = "18002";
    public static final String MEMBER_CARD = "20001";
    public static final String MEMBER_TICKET = "20002";
    public static final String COUPON = "20003";
    public static final String CREDIT_ACCOUNT = "30001";
    public static final String GROUP_TICKET = "40001";
    public static final String THIRD_PARTY_QUERY = "50001";

    /**
     * TextUtils.equals treats two nulls as equal, but every constant here is non-null, so a null
     * payTypeID never matches.
     */
    private static boolean is(PayOriginModel data, String payTypeId) {
        return data != null && TextUtils.equals(data.payTypeID, payTypeId);
    }

    /**
     * A null list or a null entry adds nothing to the count.
     */
    private static int count(List<PayModel> pays, String payTypeId) {
        int n = 0;
        if (pays != null) {
            for (PayModel pay : pays) {
                if (pay != null && is(pay.data, payTypeId)) {
                    n++;
                }
            }
        }
        return n;
    }

    public static boolean isCashPay(PayModel pay) {
        return pay != null && is(pay.data, CASH);
    }

    /**
     * 本机扫顾客付款码收款（微信、支付宝）。
     */
    public static boolean isLocalPay(PayOriginModel data) {
        return is(data, ALIPAY) || is(data, WECHAT);
    }

    /**
     * 线上收款的支付记录：撤销即退款给顾客。
     */
    public static boolean isOnlinePay(PayModel pay) {
        return pay != null && isLocalPay(pay.data);
    }

    public static boolean isMemberCard(PayOriginModel data) {
        return is(data, MEMBER_CARD);
    }

    public static boolean isMemberTicket(PayOriginModel data) {
        return is(data, MEMBER_TICKET);
    }

    public static boolean isCoupon(PayOriginModel data) {
        return is(data, COUPON);
    }

    public static boolean isCreditAccount(PayOriginModel data) {
        return is(data, CREDIT_ACCOUNT);
    }

    public static boolean isGroupTicket(PayOriginModel data) {
        return is(data, GROUP_TICKET);
    }

    public static boolean isThirdPartyQuery(PayOriginModel data) {
        return is(data, THIRD_PARTY_QUERY);
    }

    /**
     * 一张订单只挂一个账户。
     */
    public static String checkPayConflict(List<PayModel> pays, PayOriginModel data) {
        // Only a credit-account payment is checked, and any other type passes. For example, a
        // second credit payment on an order that already has one credit record gets the message.
        if (isCreditAccount(data) && count(pays, CREDIT_ACCOUNT) > 0) {
            return "该订单已挂账，不能再次挂账";
        }
        return "";
    }

    /**
     * 一张订单只用一张优惠券。
     */
    public static String checkPayLimit(List<PayModel> pays) {
        // The check ignores the type of the payment being added. It gives the message whenever the
        // order already holds a coupon record.
        return count(pays, COUPON) > 0 ? "每张订单只能使用一张优惠券" : "";
    }

    /**
     * 一张订单只核销一次团购券。
     */
    public static String checkGroupTicketLimit(List<PayModel> pays) {
        return count(pays, GROUP_TICKET) > 0 ? "该订单已使用团购券" : "";
    }
}
