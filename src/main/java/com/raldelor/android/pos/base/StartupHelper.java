package com.raldelor.android.pos.base;

import com.raldelor.android.pos.util.DeviceUtil;

/**
 * Gives the running program the terminal's identity (made on the first start) before any screen
 * talks to the business centre.
 */
public class StartupHelper {

    public static void init(DinnerApplication app) {
        DeviceUtil.init();
        AppContext.getInstance().deviceId = DeviceUtil.getDeviceId();
    }
}
