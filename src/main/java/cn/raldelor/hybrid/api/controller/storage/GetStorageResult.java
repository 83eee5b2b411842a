/*
 * Returns one stored data string to the page; it is null both before setData and after setting
 * null.
 */
package cn.raldelor.hybrid.api.controller.storage;

import java.io.Serializable;

/**
 * 返回给页面的数据，由Gson序列化
 */
public class GetStorageResult implements Serializable {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
