/*
 * Value pair of mobile number and shop id; RequestFactory only creates it when both are non-empty.
 */
package com.sollavo.widelypaycashier.tools.net;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

    public UserInfo(String mobile, String shopId) {
        this.mobile = mobile;
        this.shopid = shopId;
    }

    public String mobile;
    public String shopid;

}
