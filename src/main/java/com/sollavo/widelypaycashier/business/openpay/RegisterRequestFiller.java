/*
 * Copies values into a RegisterMyBankRequest from two sources: saved bank registration data
 * covering the legal person, bank account and service phone, and shop detail data covering shop
 * identity, region and address. The two static methods write different setters and fields, so
 * calling both in either order yields the same request. Neither checks its arguments, so a null
 * data or request throws on the first access.
 */
package com.sollavo.widelypaycashier.business.openpay;

import com.sollavo.widelypaycashier.source.av2.pay.model.BankRegisterInfoData;
import com.sollavo.widelypaycashier.source.av2.pay.model.RegisterMyBankRequest;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;

public class RegisterRequestFiller {

    public static void fillBankInfo(BankRegisterInfoData data, RegisterMyBankRequest request) {
        request.setArtificialPersonName(data.getArtificialPersonName());
        request.setArtificialPhone(data.getArtificialPhone());
        request.setArtificialCredentialId(data.getArtificialCredentialId());
        // The legal person's start and end dates become the credential validity dates.
        request.setArtificialCredentialStartDate(data.getLegal_start_date());
        request.setArtificialCredentialEndDate(data.getLegal_end_date());
        request.setArtificialCredentialBack(data.getArtificialCredentialBack());
        request.setArtificialCredentialFront(data.getArtificialCredentialFront());
        request.setGroupPhoto(data.getGroupPhoto());

        // account_no becomes the card number and branch_code the branch bank id.
        request.setBankCardNumber(data.getAccount_no());
        request.setBankId(data.getBank_id());
        request.setBankName(data.getBank_name());
        request.setBranchBankId(data.getBranch_code());
        request.setBranchBankName(data.getBranch_name());
        request.setBankProvince(data.getAccount_province());
        request.setBankCity(data.getAccount_city());

        request.setShopServicePhone(data.getServicePhone());

        // Written as plain fields, separate from the provinceName and cityName that fillShopInfo
        // sets.
        request.province_name = data.getProvince_name();
        request.city_name = data.getCity_name();
    }

    public static void fillShopInfo(ShopDetailData data, RegisterMyBankRequest request) {
        request.setShopId(data.getShopId());
        request.setShopName(data.getShopName());
        request.setShopTel(data.getTel());

        // Region codes and region ids are both copied, each as its own set of three values.
        request.setProvinceCode(data.getProvinceCode());
        request.setCityCode(data.getCityCode());
        request.setCityAreaCode(data.getCityAreaCode());

        request.setShopAddress(data.getAddress());

        request.setProvinceId(data.getProvinceId());
        request.setCityId(data.getCityId());
        request.setCityAreaId(data.getCityAreaId());

        request.provinceName=data.getProvinceName();
        request.cityName=data.getCityName();
        request.cityAreaName=data.getCityAreaName();
    }
}
