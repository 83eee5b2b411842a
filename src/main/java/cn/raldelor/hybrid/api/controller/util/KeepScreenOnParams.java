/*
 * Holds one keepOn flag from the page; a request that omits it reads as false.
 */
package cn.raldelor.hybrid.api.controller.util;

import java.io.Serializable;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析
 */
public class KeepScreenOnParams implements Serializable {

    private boolean keepOn;

    public boolean isKeepOn() {
        return keepOn;
    }

    public void setKeepOn(boolean keepOn) {
        this.keepOn = keepOn;
    }
}
