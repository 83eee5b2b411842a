/*
 * Carries Native's answer to one JS call. It is serialized whole by Gson and sent back
 * Base64-encoded to the JS callback function.
 */
package cn.raldelor.hybrid.core.protocol;

import java.io.Serializable;

/**
 * Native对JS请求的应答，cbId与请求的回调序号一致，errorCode为0表示成功。
 */
public class JNResponse implements Serializable {

    /**
     * Fixed when the response is made; there is no setter, so one response always answers one
     * request.
     */
    private String cbId;
    /**
     * Starts at 0, so a response that is never marked as an error reads as a success.
     */
    private int errorCode;
    private String errorMsg;
    private Serializable data;

    public JNResponse(String cbId) {
        this.cbId = cbId;
    }

    public String getCbId() {
        return cbId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Serializable getData() {
        return data;
    }

    public void setData(Serializable data) {
        this.data = data;
    }
}
