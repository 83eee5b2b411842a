/*
 * Shop id, shop name and mobile kept for log upload. The object is write-only and has no getters.
 */
package com.sollavo.widelypaycashier.wclog.domain;

import java.io.Serializable;

/**
 * 店铺相关保存信息，随日志上传为 userInfo
 */
public class ShopInfo implements Serializable {
    private String shopId;
    private String shopName;
    private String mobile;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
