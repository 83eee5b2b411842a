/*
 * Request body, built on BaseRequest, for a shop registration. It collects shop contact and
 * address data, the legal person's ID details and photos, bank card and branch data, and region
 * codes. Its accessors only get and set, with no checks, so fields not set stay null or 0. Several
 * fields start with preset values, and some of these have no accessors in this class. The region
 * name fields are public and are set directly.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

public class RegisterMyBankRequest extends BaseRequest {

    private int shopId;
    private String shopName;
    private String shopTel;
    /**
     * Region codes; the separate provinceId/cityId/cityAreaId fields below hold a second set of
     * region numbers, and each stays 0 unless set.
     */
    private int provinceCode;
    private int cityCode;
    private int cityAreaCode;
    private String shopAddress;
    private String shopServicePhone;
    private String artificialPhone;
    private String artificialPersonName;
    private String artificialCredentialId;
    private String artificialCredentialStartDate;
    private String artificialCredentialEndDate;
    /**
     * The front and back credential images are kept as plain strings; this class neither reads nor
     * checks them.
     */
    private String artificialCredentialFront;
    private String artificialCredentialBack;

    private String groupPhoto;// 合照
    private String shopEnvPhoto;// 门店环境
    /**
     * The field name is used as spelled, and its getter and setter follow that spelling, so
     * renaming it changes the accessors too.
     */
    private String shoopDoorPhoto;// 门店外景

    //银行卡信息
    private String bankCardNumber;
    private String bankId;
    private String branchBankId;
    /**
     * No getter or setter in this class, so code using it through these methods always sends 3.
     */
    private int accountType = 3;// 账户类型
    private String bankName;
    private String branchBankName;
    /**
     * Region of the bank branch, separate from the shop's region codes above.
     */
    private int bankProvince;
    private int bankCity;
    /**
     * Also without accessors, so it stays 2 through this class's methods.
     */
    private int checkAccountType = 2;// 校验账户

    //进件信息
    public String provinceName;
    public String cityName;
    public String cityAreaName;
    public String province_name;
    public String city_name;

    //法人证件类型
    private String artificialCredentialType = "01";
    /**
     * Both fees start at 60 and, unlike the defaults above, can be changed through setWxFee and
     * setAliFee.
     */
    private int wxFee = 60;
    private int aliFee = 60;
    /**
     * Fixed at "apply" with no accessor.
     */
    private String isApply = "apply";

    private String  accountVerifyId;//先卡后照申请的校验id
    private String  electronicSignature;//合同照片返回的id

    private int provinceId;
    private int cityId;
    private int cityAreaId;

    /**
     * Settable through setBaiduVerifyLogId; it stays null when no verification step fills it.
     */
    private String baiduVerifyLogId; // 百度核身日志id

    /**
     * shopId is an int here, while the shop and region names are Strings; the setter stores the
     * value unchanged.
     */
    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getCityAreaCode() {
        return cityAreaCode;
    }

    public void setCityAreaCode(int cityAreaCode) {
        this.cityAreaCode = cityAreaCode;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getShopServicePhone() {
        return shopServicePhone;
    }

    public void setShopServicePhone(String shopServicePhone) {
        this.shopServicePhone = shopServicePhone;
    }

    public String getArtificialPhone() {
        return artificialPhone;
    }

    public void setArtificialPhone(String artificialPhone) {
        this.artificialPhone = artificialPhone;
    }

    public String getArtificialPersonName() {
        return artificialPersonName;
    }

    public void setArtificialPersonName(String artificialPersonName) {
        this.artificialPersonName = artificialPersonName;
    }

    public String getArtificialCredentialId() {
        return artificialCredentialId;
    }

    public void setArtificialCredentialId(String artificialCredentialId) {
        this.artificialCredentialId = artificialCredentialId;
    }

    public String getArtificialCredentialStartDate() {
        return artificialCredentialStartDate;
    }

    public void setArtificialCredentialStartDate(String artificialCredentialStartDate) {
        this.artificialCredentialStartDate = artificialCredentialStartDate;
    }

    public String getArtificialCredentialEndDate() {
        return artificialCredentialEndDate;
    }

    public void setArtificialCredentialEndDate(String artificialCredentialEndDate) {
        this.artificialCredentialEndDate = artificialCredentialEndDate;
    }

    public String getArtificialCredentialFront() {
        return artificialCredentialFront;
    }

    public void setArtificialCredentialFront(String artificialCredentialFront) {
        this.artificialCredentialFront = artificialCredentialFront;
    }

    public String getArtificialCredentialBack() {
        return artificialCredentialBack;
    }

    public void setArtificialCredentialBack(String artificialCredentialBack) {
        this.artificialCredentialBack = artificialCredentialBack;
    }

    public String getGroupPhoto() {
        return groupPhoto;
    }

    public void setGroupPhoto(String groupPhoto) {
        this.groupPhoto = groupPhoto;
    }

    public String getShopEnvPhoto() {
        return shopEnvPhoto;
    }

    public void setShopEnvPhoto(String shopEnvPhoto) {
        this.shopEnvPhoto = shopEnvPhoto;
    }

    public String getShoopDoorPhoto() {
        return shoopDoorPhoto;
    }

    public void setShoopDoorPhoto(String shoopDoorPhoto) {
        this.shoopDoorPhoto = shoopDoorPhoto;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBranchBankId() {
        return branchBankId;
    }

    public void setBranchBankId(String branchBankId) {
        this.branchBankId = branchBankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchBankName() {
        return branchBankName;
    }

    public void setBranchBankName(String branchBankName) {
        this.branchBankName = branchBankName;
    }

    public int getBankProvince() {
        return bankProvince;
    }

    public void setBankProvince(int bankProvince) {
        this.bankProvince = bankProvince;
    }

    public int getBankCity() {
        return bankCity;
    }

    public void setBankCity(int bankCity) {
        this.bankCity = bankCity;
    }

    /**
     * The fee accessors read and replace the value directly, with no range check.
     */
    public int getWxFee() {
        return wxFee;
    }

    public void setWxFee(int wxFee) {
        this.wxFee = wxFee;
    }

    public int getAliFee() {
        return aliFee;
    }

    public void setAliFee(int aliFee) {
        this.aliFee = aliFee;
    }

    public String getAccountVerifyId() {
        return accountVerifyId;
    }

    public void setAccountVerifyId(String accountVerifyId) {
        this.accountVerifyId = accountVerifyId;
    }

    public String getElectronicSignature() {
        return electronicSignature;
    }

    public void setElectronicSignature(String electronicSignature) {
        this.electronicSignature = electronicSignature;
    }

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

    public String getBaiduVerifyLogId() {
        return baiduVerifyLogId;
    }

    public void setBaiduVerifyLogId(String baiduVerifyLogId) {
        this.baiduVerifyLogId = baiduVerifyLogId;
    }
}
