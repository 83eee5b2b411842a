/*
 * Common parameters attached to each request. The object is write-only: every field has a setter
 * and there are no getters, so the values are read only when the object is serialized. Client
 * identity fields describe the app build, OS and device. The token carries the login session, and
 * timestamp and traceId mark the individual call.
 */
package com.sollavo.widelypaycashier.tools.net.v2;

import java.io.Serializable;

/**
 * 公共请求参数（RequestModelV2.base），由 RequestFactory.buildBaseParam 填充
 */
public class BaseParam implements Serializable {
    private String apiVersion;
    private String os;
    private String systemVersion;
    private String buildVersion;
    private String appVersion;
    private String deviceId;
    private String pushToken;
    /**
     * Holds the login token. It is null until a token is set.
     */
    private String token;
    /**
     * A long with a default of 0, so the value is still sent when the setter is never called.
     */
    private long timestamp;
    private String clientIp;
    private String traceId;

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
