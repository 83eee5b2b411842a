/*
 * Reply wrapper whose data starts as an empty ShopInfoByShopIdModel rather than null.
 */
package com.raldelor.android.pos.cashier.business.data.model.shopinfo;

import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosResponse;

public class ShopInfoByShopIdReponse extends BaseCashierPosResponse {
    public ShopInfoByShopIdModel data = new ShopInfoByShopIdModel();
}
