/*
 * Static helpers turn raw order values into display text: one divides an amount by 100, and the
 * other four map integer codes to fixed labels. Each mapper starts from a fallback label and
 * replaces it only on an exact match, so any code not listed returns the fallback.
 */
package com.sollavo.widelypaycashier.business.order;

import java.math.BigDecimal;

public class OrderFormatter {
    /**
     * Dividing by 100 always gives an exact result, so divide without a rounding mode does not
     * throw. For example, 1250 gives "12.5" and 1200 gives "12".
     */
    public static String centsToYuan(BigDecimal price) {
        return price.divide(new BigDecimal(100)).toString();
    }

    public static String payWayName(int payType) {
        String payWay = "未知";
        if (payType == 1) {
            payWay = "微信";
        } else if (payType == 2) {
            payWay = "支付宝";
        } else if (payType == 3) {
            payWay = "银联";
        }
        return payWay;
    }

    public static String payStatusName(int status) {
        String payStatus = "未知";
        if (status == 1) {
            payStatus = "支付成功";
        } else if (status == 2) {
            payStatus = "退款中";
        } else if (status == 3) {
            payStatus = "退款成功";
        } else if (status == 4) {
            payStatus = "退款失败";
        }
        return payStatus;
    }

    public static String payTypeName(int type) {
        String payType = "未知";
        if (type == 11) {
            payType = "收款（用户扫码)";
        } else if (type == 12) {
            payType = "秒付";
        } else if (type == 13) {
            payType = "扫桌号点菜";
        } else if (type == 14) {
            payType = "秒点";
        } else if (type == 15) {
            payType = "美易点秒付";
        }
        return payType;
    }

    public static String orderTypeName(int type) {
        String orderType = "未知";
        if (type == 1) {
            orderType = "全能POS";
        } else if (type == 2) {
            orderType = "小黑盒";
        } else if (type == 3) {
            orderType = "收款（商家扫码)";
        }
        return orderType;
    }

}
