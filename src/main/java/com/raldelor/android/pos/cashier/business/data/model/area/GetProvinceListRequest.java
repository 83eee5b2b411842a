package com.raldelor.android.pos.cashier.business.data.model.area;

import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosRequest;

import unnamed.ApiEndpoint;

/**
 * 获取省份
 */
@ApiEndpoint(hostType = 153, url = "setting/getMsyShopProvinceList", response = GetProvinceListResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class GetProvinceListRequest extends BaseCashierPosRequest {
}
