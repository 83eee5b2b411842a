/*
 * Reply to the city-list request; its data list starts as an empty list.
 */
package com.raldelor.android.pos.cashier.business.data.model.area;

import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosResponse;

import java.util.ArrayList;
import java.util.List;

public class GetCityListResponse extends BaseCashierPosResponse {
    public List<CityModel> data = new ArrayList<>();
}
