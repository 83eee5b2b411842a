/*
 * Write-only edit request. Each setter fills one field and the class exposes no getters. The
 * province, city and area ids are ints, so any id not set is sent as 0. String fields that are not
 * set stay null.
 */
package com.sollavo.widelypaycashier.source.av2.shop.model;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

/**
 * editShopDetail 的请求：修改门店名称、地区、电话、地址和 logo。
 */
public class EditShopDetailRequest extends BaseRequest {

    /**
     * The shop being edited. It defaults to 0 if setShopId is never called.
     */
    private int shopId;
    private String shopName;
    private int provinceId;
    private int cityId;
    private int cityAreaId;
    private String tel;
    private String shopAddress;
    private String logo;

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityAreaId(int cityAreaId) {
        this.cityAreaId = cityAreaId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
