/*
 * Stand-in for the Umeng common SDK (com.umeng.commonsdk, not served), written from the calls in
 * the project. Analytics is a remote service: init and the log switch are kept, nothing is sent.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean sInited;
    private static boolean sLogEnabled;

    public static void init(Context context, int deviceType, String pushSecret) {
        sInited = true;
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static boolean getInitStatus() {
        return sInited;
    }
}
