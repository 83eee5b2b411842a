/*
 * Builds both activation web page addresses by appending a fixed path to the server base address.
 */
package com.raldelor.android.pos.cashier.business.active;

import unnamed.ServerUrl;

/**
 * 激活相关网页的地址：自助建店（店铺）页和开通收款页，都在云端（ServerUrl 的设置）上。
 */
public class ActiveConfig {

    public static String getUrl() {
        return ServerUrl.baseUrl() + "h5/shop";
    }

    public static String getPayOpenUrl() {
        return ServerUrl.baseUrl() + "h5/shop/payopen";
    }
}
