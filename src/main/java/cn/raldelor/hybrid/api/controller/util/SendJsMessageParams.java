/*
 * Holds one messageName string from the page; it is stored as given and may be null or empty.
 */
package cn.raldelor.hybrid.api.controller.util;

import java.io.Serializable;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析
 */
public class SendJsMessageParams implements Serializable {

    private String messageName;

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }
}
