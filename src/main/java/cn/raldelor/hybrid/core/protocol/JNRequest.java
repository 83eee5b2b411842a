/*
 * Holds one call from JS to Native: the module, the method, the raw parameter string and the
 * callback id. It is filled field by field after it is made, and hasCallback tells whether an
 * answer must be sent back.
 */
package cn.raldelor.hybrid.core.protocol;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * JS发给Native的请求：模块、方法、参数（JSON字符串）和回调序号（JS中的cbId）。
 */
public class JNRequest implements Serializable {

    /**
     * Holds the cbId sent by JS and is matched to JNResponse.cbId in the reply.
     */
    private String serial;
    private String module;
    private String method;
    /**
     * Kept as the unparsed JSON text of apiParams.
     */
    private String data;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * JS只在需要回调时带上cbId。
     */
    public boolean hasCallback() {
        // Null and the empty string both mean no callback, so no reply is sent.
        return !TextUtils.isEmpty(serial);
    }
}
