/*
 * Signed request for the "refundfee" endpoint that names an order and its payment id; its
 * annotation sets no encryption, token or timeout.
 */
package com.raldelor.android.pos.business.rapid.api.bean;

import com.raldelor.android.pos.component.datasync.net.BasePosRequest;

import unnamed.ApiEndpoint;

@ApiEndpoint(hostType = 153, path = "refundfee", response = RapidRefundResponse.class, contentType = "application/json", method = 1, charset = "utf-8", needSign = true)
public class RapidRefundRequest extends BasePosRequest {
    public String orderId = "";
    public String sysPayId = "";
}
