/*
 * Holds speech recognition options from the page: a platform name, a payTone flag and a UI flag.
 * It also has two checks that match platform against the declared constants.
 */
package cn.raldelor.hybrid.api.controller.multimedia;

import java.io.Serializable;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析
 */
public class AsrParams implements Serializable {

    /**
     * platform取值：百度
     */
    public static final String PLATFORM_BD = "bd";
    /**
     * platform取值：讯飞
     */
    public static final String PLATFORM_IFLYTEK = "iflytek";

    private String platform;
    private boolean payTone;
    private boolean UI;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public boolean isPayTone() {
        return payTone;
    }

    public void setPayTone(boolean payTone) {
        this.payTone = payTone;
    }

    public boolean isUI() {
        return UI;
    }

    public void setUI(boolean UI) {
        this.UI = UI;
    }

    /**
     * Compares ignoring case, so "BD" and "bd" both match. A null or absent platform gives false,
     * because equalsIgnoreCase(null) is false.
     */
    public boolean isBDPlatform() {
        return PLATFORM_BD.equalsIgnoreCase(platform);
    }

    /**
     * Uses the same case-insensitive test against "iflytek". Any other value makes both checks
     * false at once.
     */
    public boolean isIflytekPlatform() {
        return PLATFORM_IFLYTEK.equalsIgnoreCase(platform);
    }
}
