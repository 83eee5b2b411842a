/*
 * Gathers app, device, version and location details into one flat object that Gson turns into a
 * single JSON reply for the page. No field depends on another, and each is filled through its own
 * setter. Strings stay null and numbers stay 0 until set.
 */
package cn.raldelor.hybrid.api.controller.util;

import java.io.Serializable;

/**
 * 返回给页面的数据，由Gson序列化
 */
public class AppInfoResult implements Serializable {

    private String platform;
    private String os;
    private String deviceModel;
    /**
     * version, build and hybridVersion are independent strings; nothing here compares or parses
     * them.
     */
    private String version;
    private String build;
    private String hybridVersion;
    private String versionDescription;
    /**
     * deviceid and cityid are kept as strings, so leading zeros or letters pass through unchanged.
     */
    private String deviceid;
    private String cityid;
    /**
     * lat and lng default to 0.0 when unset, and from these fields alone that looks the same as a
     * real position at 0,0.
     */
    private double lat;
    private double lng;
    /**
     * statusBarHeight is a plain int, and nothing here converts its unit.
     */
    private int statusBarHeight;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public String getHybridVersion() {
        return hybridVersion;
    }

    public void setHybridVersion(String hybridVersion) {
        this.hybridVersion = hybridVersion;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }
}
