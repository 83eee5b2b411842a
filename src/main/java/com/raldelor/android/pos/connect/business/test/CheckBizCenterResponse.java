package com.raldelor.android.pos.connect.business.test;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * The business centre's answer that it is up: the shop it serves and its host.
 */
public class CheckBizCenterResponse extends BaseSocketResponse {
    public String shopId = "";
    public String hostId = "";
}
