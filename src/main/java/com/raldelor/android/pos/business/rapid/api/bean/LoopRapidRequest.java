/*
 * Request for the "getExchangeListBystate" endpoint with no fields of its own: only the inherited
 * BasePosRequest fields are sent, with a 20-second timeout.
 */
package com.raldelor.android.pos.business.rapid.api.bean;

import com.raldelor.android.pos.component.datasync.net.BasePosRequest;

import unnamed.ApiEndpoint;

@ApiEndpoint(hostType = 153, path = "getExchangeListBystate", response = LoopRapidResponse.class, contentType = "application/json", method = 1, timeout = 20, charset = "UTF-8")
public class LoopRapidRequest extends BasePosRequest {
}
