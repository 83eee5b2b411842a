/*
 * Request that asks the setting/msyGetDistrictList endpoint for the districts of one city, sent as
 * UTF-8 JSON, with the reply mapped to GetDistrictListResponse.
 */
package com.raldelor.android.pos.cashier.business.data.model.area;

import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosRequest;

import unnamed.ApiEndpoint;

/**
 * 根据城市id获取区域列表
 */
@ApiEndpoint(hostType = 153, url = "setting/msyGetDistrictList", response = GetDistrictListResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class GetDistrictListRequest extends BaseCashierPosRequest {

    public int cityId;
}
