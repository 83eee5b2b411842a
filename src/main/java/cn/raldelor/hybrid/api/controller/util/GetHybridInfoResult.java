/*
 * Returns three strings to the page: a version, a version description and appUrlScheme. Each is
 * set on its own and stays null until set.
 */
package cn.raldelor.hybrid.api.controller.util;

import java.io.Serializable;

/**
 * 返回给页面的数据，由Gson序列化
 */
public class GetHybridInfoResult implements Serializable {

    private String version;
    private String versionDescription;
    /**
     * appUrlScheme is returned exactly as stored; nothing here checks its format.
     */
    private String appUrlScheme;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }

    public String getAppUrlScheme() {
        return appUrlScheme;
    }

    public void setAppUrlScheme(String appUrlScheme) {
        this.appUrlScheme = appUrlScheme;
    }
}
