/*
 * Write-only request body. Each setter fills one field and nothing in the class reads them back,
 * so the values reach the server only through serialization of the object. Bank and branch are
 * each a string id plus a name, the same shape as BranchBankBean's code and name. Province and
 * city are int codes, the same type as PayProvinceBean.getCode.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

/**
 * 银行卡验证请求：法人信息加结算卡及开户行。
 */
public class BankCardVerifyRequest extends BaseRequest {

    /**
     * An int with no default, so an unset shop id is sent as 0, not left out.
     */
    private int shopId;
    private String artificialPersonName;
    private String artificialCredentialId;
    private String bankCardNumber;
    private String bankId;
    private String bankName;
    private String branchBankId;
    private String branchBankName;
    /**
     * The int province and city fields also become 0 when not set, unlike the string fields, which
     * stay null.
     */
    private int bankProvince;
    private int bankCity;

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setArtificialPersonName(String artificialPersonName) {
        this.artificialPersonName = artificialPersonName;
    }

    public void setArtificialCredentialId(String artificialCredentialId) {
        this.artificialCredentialId = artificialCredentialId;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBranchBankId(String branchBankId) {
        this.branchBankId = branchBankId;
    }

    public void setBranchBankName(String branchBankName) {
        this.branchBankName = branchBankName;
    }

    public void setBankProvince(int bankProvince) {
        this.bankProvince = bankProvince;
    }

    public void setBankCity(int bankCity) {
        this.bankCity = bankCity;
    }
}
