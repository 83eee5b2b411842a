/*
 * Asks setting/getMsyShopInfoByShopId for one shop's details, parsed as ShopInfoByShopIdReponse.
 * The shopId is sent as a string that defaults to empty.
 */
package com.raldelor.android.pos.cashier.business.data.model.shopinfo;

import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosRequest;

import unnamed.ApiEndpoint;

@ApiEndpoint(serverId = 153, url = "setting/getMsyShopInfoByShopId", response = ShopInfoByShopIdReponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class ShopInfoByShopIdRequest extends BaseCashierPosRequest {
    public String shopId = "";
}
