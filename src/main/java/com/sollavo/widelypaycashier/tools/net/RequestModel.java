package com.sollavo.widelypaycashier.tools.net;

import java.io.Serializable;

/**
 * 通用请求参数
 */
public class RequestModel<T> implements Serializable {

    public String os;//操作系统标识
    public String appver;//客户端版本号
    public String deviceid;//客户端设备id
    public String clienttype;//客户端类型
    public String clientip;//客户端ip
    public String nonce;//随机字符串
    /**
     * Boxed Long, so it stays null when not set.
     */
    public Long time;//时间戳
    public String buildver;//客户端构建版本号
    public String pushtoken;//推送id
    public String sign;//签名
    public String token;//客户端accesstoken（用户校验）
    public String requestid;//请求id
    public UserInfo userinfo;//用户信息

    /**
     * Request-specific payload; the fields above are the common envelope sent with every request
     * of this form.
     */
    public T data;
}
