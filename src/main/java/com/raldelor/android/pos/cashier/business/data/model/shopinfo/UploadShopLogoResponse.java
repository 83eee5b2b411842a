/*
 * Reply to a logo upload, whose result arrives as one string in data.
 */
package com.raldelor.android.pos.cashier.business.data.model.shopinfo;

import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosResponse;

public class UploadShopLogoResponse extends BaseCashierPosResponse {
    public String data;
}
