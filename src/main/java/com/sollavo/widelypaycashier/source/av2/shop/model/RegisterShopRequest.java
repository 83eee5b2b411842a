/*
 * Request for creating a shop. Setters fill the shop, contact, area and photo fields. Only the
 * three area ids and the logo have getters, so only those can be read back from a prepared request
 * before it is sent. The int fields brandId, provinceId, cityId and cityAreaId are 0 when unset.
 * The string fields stay null when unset.
 */
package com.sollavo.widelypaycashier.source.av2.shop.model;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

/**
 * registerShop / registerBrandShop 的请求：新建门店（有品牌时带上 brandId）。
 * shopEnvPhoto 为逗号分隔的内饰图地址。
 */
public class RegisterShopRequest extends BaseRequest {

    private String shopName;
    private String brandName;
    /**
     * With no brand set, this stays 0. The class comment pairs brandId with the request that
     * includes a brand.
     */
    private int brandId;
    private String address;
    private String tel;
    private String clientManager;
    private String mobile;
    private int provinceId;
    private int cityId;
    private int cityAreaId;
    private String logo;
    /**
     * The field name is used as the serialized key, so renaming it would change what the server
     * receives.
     */
    private String shoopDoorPhoto;
    private String shopEnvPhoto;

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setClientManager(String clientManager) {
        this.clientManager = clientManager;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The area getters return whatever was last set, or 0.
     */
    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCityAreaId() {
        return cityAreaId;
    }

    public void setCityAreaId(int cityAreaId) {
        this.cityAreaId = cityAreaId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setShoopDoorPhoto(String shoopDoorPhoto) {
        this.shoopDoorPhoto = shoopDoorPhoto;
    }

    public void setShopEnvPhoto(String shopEnvPhoto) {
        this.shopEnvPhoto = shopEnvPhoto;
    }
}
