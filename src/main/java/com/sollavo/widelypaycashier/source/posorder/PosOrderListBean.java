/*
 * One order row in a list, with public fields for number, status, shop, times, amounts and payment
 * codes. getReFundStatus turns the numeric status into a Chinese label.
 */
package com.sollavo.widelypaycashier.source.posorder;

import java.io.Serializable;
import java.math.BigDecimal;

public class PosOrderListBean implements Serializable {

    public String orderNo;
    public int orderStatus;
    public String shopName;
    public String shopId;
    public String orderTime;
    public BigDecimal total;
    public BigDecimal shopReceipt;
    public int orderType;
    public String payTime;
    public int payWay;
    public BigDecimal payMoney;

    /**
     * Same mapping as in PosOrderDetailBean: statuses 1 to 6 each get a label, and any other
     * value, including 0, stays unknown.
     */
    public String getReFundStatus() {
        String status = "未知";
        if (orderStatus == 1) {
            status = "付款完成";
        } else if (orderStatus == 2) {
            status = "付款失败";
        } else if (orderStatus == 3) {
            status = "付款待确认";
        } else if (orderStatus == 4) {
            status = "退款中";
        } else if (orderStatus == 5) {
            status = "退款成功";
        } else if (orderStatus == 6) {
            status = "退款失败";
        }
        return status;
    }
}
