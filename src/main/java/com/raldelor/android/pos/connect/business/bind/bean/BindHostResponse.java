package com.raldelor.android.pos.connect.business.bind.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * The business centre's reply to a host binding: the host this device is now bound to.
 */
public class BindHostResponse extends BaseSocketResponse {
    public String hostId = "";
    public String deviceId = "";
    public String shopId = "";
}
