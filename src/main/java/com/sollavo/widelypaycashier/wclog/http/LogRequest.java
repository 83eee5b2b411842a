/*
 * Immutable log payload. Data and sign are fixed in the constructor and have no getters.
 */
package com.sollavo.widelypaycashier.wclog.http;

import java.io.Serializable;

/**
 * 日志上送的报文：data 为 UploadRequest 列表的 JSON，sign 为其签名
 */
public class LogRequest implements Serializable {
    private String data;
    private String sign;

    public LogRequest(String data, String sign) {
        this.data = data;
        this.sign = sign;
    }
}
