/*
 * Holds one entrustStr string sent from the page; it is stored as given, without parsing or
 * checks.
 */
package cn.raldelor.hybrid.api.controller.pay;

import java.io.Serializable;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析
 */
public class CallWxPayEntrustParams implements Serializable {

    private String entrustStr;

    public String getEntrustStr() {
        return entrustStr;
    }

    public void setEntrustStr(String entrustStr) {
        this.entrustStr = entrustStr;
    }
}
