/*
 * Shop profile bean: region ids, logo, name, address, phone, cuisine id and mobile number. Its
 * fields mirror EditShopInfoRequest plus mobileNum, and toString prints every field, wrapping the
 * text ones in single quotes, for logging.
 */
package com.raldelor.android.pos.cashier.business.data.model.shopinfo;

import com.raldelor.android.base.net.BaseBean;

public class ShopInfo extends BaseBean {
    public int shopId;
    public int shopProvinceId;//省份
    public int shopCityId;//城市
    public int shopCityAreaId;//区域（区县）
    public String shopLogo;//店铺logo
    public String shopName;//店铺名称
    public String shopAddr;//店铺地址
    public String shopTel;//电话
    public int shopCuisine;//菜系ID
    /**
     * Has no counterpart field in EditShopInfoRequest.
     */
    public String mobileNum;

    @Override
    public String toString() {
        return "ShopInfo{" +
                "shopId=" + shopId +
                ", shopProvinceId=" + shopProvinceId +
                ", shopCityId=" + shopCityId +
                ", shopCityAreaId=" + shopCityAreaId +
                ", shopLogo='" + shopLogo + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopAddr='" + shopAddr + '\'' +
                ", shopTel='" + shopTel + '\'' +
                ", shopCuisine=" + shopCuisine +
                ", mobileNum='" + mobileNum + '\'' +
                '}';
    }
}
