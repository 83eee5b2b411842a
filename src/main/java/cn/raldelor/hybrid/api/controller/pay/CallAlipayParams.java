/*
 * Holds one payment string, payStr, sent from the page; it is stored as given, without parsing.
 */
package cn.raldelor.hybrid.api.controller.pay;

import java.io.Serializable;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析
 */
public class CallAlipayParams implements Serializable {

    private String payStr;

    public String getPayStr() {
        return payStr;
    }

    public void setPayStr(String payStr) {
        this.payStr = payStr;
    }
}
