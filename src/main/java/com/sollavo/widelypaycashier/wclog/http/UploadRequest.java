/*
 * Carries one log entry together with its context: a module tag, a send time, system info and shop
 * info. It is a plain bean that Gson serializes field by field, so the field names become the keys
 * of the uploaded JSON.
 */
package com.sollavo.widelypaycashier.wclog.http;

import com.sollavo.widelypaycashier.wclog.domain.LogInfo;
import com.sollavo.widelypaycashier.wclog.domain.ShopInfo;
import com.sollavo.widelypaycashier.wclog.domain.SystemInfo;

import java.io.Serializable;

/**
 * 日志上传请求封装
 */

public class UploadRequest implements Serializable {
    //MSY_APP_Android 固定值
    private String module;
    /**
     * Formatted with LogSettings.dateFormat at the time the batch was built, not when the entry
     * was recorded.
     */
    private String gtime;
    private SystemInfo system;
    private LogInfo logData;
    /**
     * Shared shop info object, the same instance for every request in a batch.
     */
    private ShopInfo userInfo;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getGtime() {
        return gtime;
    }

    public void setGtime(String gtime) {
        this.gtime = gtime;
    }

    public SystemInfo getSystem() {
        return system;
    }

    public void setSystem(SystemInfo system) {
        this.system = system;
    }

    public LogInfo getLogData() {
        return logData;
    }

    public void setLogData(LogInfo logData) {
        this.logData = logData;
    }

    public ShopInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ShopInfo userInfo) {
        this.userInfo = userInfo;
    }
}
