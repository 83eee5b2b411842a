/*
 * Holds a phone number and a title sent from the page. The phone string is kept as given with no
 * format check, and either field may be null.
 */
package cn.raldelor.hybrid.api.controller.util;

import java.io.Serializable;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析
 */
public class InvokeCallPhoneParams implements Serializable {

    private String phone;
    private String title;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
