/*
 * Request bean that carries a shop id. Its annotation binds it to the setting/getMsyShopPayStatus
 * endpoint as UTF-8 JSON, and the reply is parsed into PayOpenStatusResponse.
 */
package com.raldelor.android.pos.cashier.business.pay.entity;

import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosRequest;

import unnamed.ApiEndpoint;

@ApiEndpoint(id = 153, url = "setting/getMsyShopPayStatus", response = PayOpenStatusResponse.class, contentType = "application/json", type = 1, encoding = "UTF-8")
public class PayOpenStatusRequest extends BaseCashierPosRequest {
    public String shopId;
}
