/*
 * Adds one url string to the inherited share fields, so a single request parses into both.
 */
package cn.raldelor.hybrid.api.controller.util;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析：分享参数加上要打开的页面地址
 */
public class JumpWebWithShareParams extends ShareParams {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
