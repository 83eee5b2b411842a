/*
 * Request body for the "cleartable" endpoint, posted as UTF-8 JSON with a 30-second timeout and
 * answered with a plain BasePosResponse.
 */
package com.raldelor.android.pos.business.rapid.api.bean;

import com.raldelor.android.pos.component.datasync.net.BasePosRequest;
import com.raldelor.android.pos.component.datasync.net.BasePosResponse;

import unnamed.ApiEndpoint;

@ApiEndpoint(hostType = 153, path = "cleartable", response = BasePosResponse.class, contentType = "application/json", method = 1, timeout = 30, charset = "utf-8")
public class ClearTableRequest extends BasePosRequest {
    public String tableNo = "";
    public String shopId = "";
}
