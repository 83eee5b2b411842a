/*
 * Carries a message from Native to JS: a fixed module name and a payload of any type that is set
 * later and serialized by Gson.
 */
package cn.raldelor.hybrid.core.protocol;

import java.io.Serializable;

/**
 * Native发给JS的请求（消息）：消息名和数据，经Gson序列化后Base64编码交给JS回调函数。
 */
public class NJRequest implements Serializable {

    private String module;
    private Object data;

    public NJRequest(String module) {
        this.module = module;
    }

    public String getModule() {
        return module;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
