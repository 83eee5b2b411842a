/*
 * Request that asks the setting/getMsyShopCityList endpoint for the cities of one province, sent
 * as UTF-8 JSON, with the reply mapped to GetCityListResponse.
 */
package com.raldelor.android.pos.cashier.business.data.model.area;

import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosRequest;

import unnamed.ApiEndpoint;

/**
 * 根据省份id获取城市列表
 */
@ApiEndpoint(hostType = 153, url = "setting/getMsyShopCityList", response = GetCityListResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class GetCityListRequest extends BaseCashierPosRequest {
    public int provinceId;
}
