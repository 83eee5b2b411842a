/*
 * Asks the setting/getCategorySubList endpoint for the sub-categories under one parent category,
 * with the reply parsed as GetCategorySubListReponse.
 */
package com.raldelor.android.pos.cashier.business.data.model.shopinfo;

import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosRequest;

import unnamed.ApiEndpoint;

@ApiEndpoint(serverId = 153, url = "setting/getCategorySubList", response = GetCategorySubListReponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class GetCategorySubListRequest extends BaseCashierPosRequest {

    /**
     * Parent category whose children are requested.
     */
    public int categoryId;
}
