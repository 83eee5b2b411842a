/*
 * Holds a key and the data string to store under it, both sent from the page. Neither field is
 * checked here, so either may be null or empty.
 */
package cn.raldelor.hybrid.api.controller.storage;

import java.io.Serializable;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析
 */
public class SetStorageParams implements Serializable {

    private String key;
    private String data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
