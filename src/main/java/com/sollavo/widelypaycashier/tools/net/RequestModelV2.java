/*
 * Versioned request envelope: routing names (method, module, controller), shared base params, a
 * signature and the payload.
 */
package com.sollavo.widelypaycashier.tools.net;

import com.sollavo.widelypaycashier.tools.net.v2.BaseParam;

import java.io.Serializable;

public class RequestModelV2<T> implements Serializable {
    public String method;
    public String module;
    public String controller;
    public BaseParam base;
    /*
   签名
   */
    public String sign;
    /*
    请求参数
     */
    public T data;
}
