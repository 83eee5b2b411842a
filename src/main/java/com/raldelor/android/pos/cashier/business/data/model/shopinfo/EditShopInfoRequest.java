/*
 * Request bean sent as JSON to the setting/editShopInfo endpoint to save a shop's profile. Its
 * public fields form the body, and the reply is read as a bare BaseCashierPosResponse with no
 * payload of its own.
 */
package com.raldelor.android.pos.cashier.business.data.model.shopinfo;

import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosRequest;
import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosResponse;

import unnamed.ApiEndpoint;

@ApiEndpoint(serverId = 153, url = "setting/editShopInfo", response = BaseCashierPosResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class EditShopInfoRequest extends BaseCashierPosRequest {
    public int shopId;
    public int shopProvinceId;
    public int shopCityId;
    public int shopCityAreaId;
    public String shopLogo;
    public String shopName;
    public String shopAddr;
    public String shopTel;
    public int shopCuisine;//菜系ID
}
