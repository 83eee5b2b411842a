/*
 * Holds the id assigned to the new shop. It is 0 if the response lacks it.
 */
package com.sollavo.widelypaycashier.source.av2.shop.model;

import java.io.Serializable;

/**
 * registerShop / registerBrandShop 返回的新门店。
 */
public class RegisterShopData implements Serializable {

    private int shopId;

    public int getShopId() {
        return shopId;
    }
}
