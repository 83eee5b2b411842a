/*
 * Reply to GetCategorySubListRequest, holding the sub-category entries in data, which starts as an
 * empty list rather than null.
 */
package com.raldelor.android.pos.cashier.business.data.model.shopinfo;

import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosResponse;

import java.util.ArrayList;
import java.util.List;

public class GetCategorySubListReponse extends BaseCashierPosResponse {
    public List<GetCategorySubListModel> data = new ArrayList<>();
}
