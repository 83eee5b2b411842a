/*
 * Request model for one order's details: the shop id, a managing shop id and the order id. These
 * are public fields that also have getters and setters, and the class extends BaseRequest and is
 * Serializable.
 */
package com.sollavo.widelypaycashier.source.posorder;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

import java.io.Serializable;

/**
 * 订单详情入参
 */
public class PosOrderDetailRequest extends BaseRequest implements Serializable {

    public String shopId;
    public String manageShopId;
    public String orderId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getManageShopId() {
        return manageShopId;
    }

    public void setManageShopId(String manageShopId) {
        this.manageShopId = manageShopId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


}
