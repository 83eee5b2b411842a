/*
 * Holds two ways for the page to name another app, a url and a packageName. Both may be set, and
 * nothing here chooses between them.
 */
package cn.raldelor.hybrid.api.controller.util;

import java.io.Serializable;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析
 */
public class StartupOtherAppParams implements Serializable {

    private String url;
    private String packageName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
