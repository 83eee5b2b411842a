/*
 * A serializable bean holding the app version and device id, with plain getters and setters;
 * LogGlobals keeps a static slot of this type.
 */
package com.sollavo.widelypaycashier.wclog.domain;

import java.io.Serializable;

/**
 * 系统相关保存信息
 */
public class SystemInfo implements Serializable {
   private String appVer;
   private String deviceid;

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }


}
