/*
 * Shop details returned by the shop-by-id lookup. Each region level (country, province, city and
 * district) comes as both an id and a display name, whereas ShopInfo keeps ids only. The cuisine
 * arrives as the styleCooking string rather than a numeric id, and the logo and phone fields are
 * named logo and tel. areaId and cityAreaId are separate fields. toString lists every field,
 * wrapping the string ones in single quotes, so a whole reply can be logged on one line.
 */
package com.raldelor.android.pos.cashier.business.data.model.shopinfo;

import com.raldelor.android.base.net.BaseBean;

public class ShopInfoByShopIdModel extends BaseBean {
    public String address;
    public int areaId;
    public String bcId;
    public int cityAreaId;
    public String cityAreaName;
    public int cityId;
    public String cityName;

    public int countryId;
    public String countryName;

    public String logo;

    public int provinceId;
    public String provinceName;
    public int shopId;
    public String shopName;
    public int shopType;
    public String styleCooking;
    public String tel;
    public String mobileNum;

    @Override
    public String toString() {
        return "ShopInfoByShopIdModel{" +
                "address='" + address + '\'' +
                ", areaId=" + areaId +
                ", bcId='" + bcId + '\'' +
                ", cityAreaId=" + cityAreaId +
                ", cityAreaName='" + cityAreaName + '\'' +
                ", cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", countryId=" + countryId +
                ", countryName='" + countryName + '\'' +
                ", logo='" + logo + '\'' +
                ", provinceId=" + provinceId +
                ", provinceName='" + provinceName + '\'' +
                ", shopId=" + shopId +
                ", shopName='" + shopName + '\'' +
                ", shopType=" + shopType +
                ", styleCooking='" + styleCooking + '\'' +
                ", tel='" + tel + '\'' +
                ", mobileNum='" + mobileNum + '\'' +
                '}';
    }
}
