/*
 * Carries a single token string back to the page; it stays null until setToken is called.
 */
package cn.raldelor.hybrid.api.controller.auth;

import java.io.Serializable;

/**
 * 返回给页面的数据，由Gson序列化
 */
public class GetUserTokenResult implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
