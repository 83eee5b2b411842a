/*
 * Read-only holder for a pushed order message. Gson fills its fields directly; fields missing from
 * the JSON stay null, or 0 for source and orderType. receiptAmount is a BigDecimal so the amount
 * keeps its exact decimal digits.
 */
package com.sollavo.widelypaycashier.business.push;

import java.math.BigDecimal;

/**
 * 推送的订单消息（msgData），由 Gson 解析
 */
public class MessageBody {

    private String title;
    private String body;
    private String orderId;
    private String shopId;
    private int source;
    private int orderType;
    private BigDecimal receiptAmount;
    private String orderDetailUrl;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getShopId() {
        return shopId;
    }

    public int getSource() {
        return source;
    }

    public int getOrderType() {
        return orderType;
    }

    public BigDecimal getReceiptAmount() {
        return receiptAmount;
    }

    public String getOrderDetailUrl() {
        return orderDetailUrl;
    }
}
