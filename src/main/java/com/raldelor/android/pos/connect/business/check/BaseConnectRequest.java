/*
 * Base request for connection checks that sends every subclass to the server address given by
 * ServerUrl.baseUrl().
 */
package com.raldelor.android.pos.connect.business.check;

import com.raldelor.android.pos.component.datasync.net.BasePosRequest;

import unnamed.ServerUrl;

public class BaseConnectRequest extends BasePosRequest {

    @Override
    public String optBaseUrl() {
        return ServerUrl.baseUrl();
    }

}
