/*
 * Serializable holder for the web addresses returned by the weburl call, with one getter and
 * setter pair per field. The snake_case field names stay as written, so reply keys such as
 * feed_back and user_agreement match them by name. Nothing here supplies defaults.
 */
package com.sollavo.widelypaycashier.source.av2.app.model;

import java.io.Serializable;

public class H5UrlData implements Serializable{

    private String feed_back;//意见反馈地址
    private String youzan;//微商城的地址
    private String user_agreement;//会员服务协议地址
    private String yunvoice;//音柱H5地址
    private String msypos;//萌收款
    private String msyqr;//萌收款系列设备二维码
    private String wxbind;//微信绑定地址

    /**
     * Returns null when the reply left this address out; the other getters behave the same way.
     */
    public String getFeed_back() {
        return feed_back;
    }

    public void setFeed_back(String feed_back) {
        this.feed_back = feed_back;
    }

    public String getYouzan() {
        return youzan;
    }

    public void setYouzan(String youzan) {
        this.youzan = youzan;
    }

    public String getUser_agreement() {
        return user_agreement;
    }

    public void setUser_agreement(String user_agreement) {
        this.user_agreement = user_agreement;
    }

    public String getYunvoice() {
        return yunvoice;
    }

    public void setYunvoice(String yunvoice) {
        this.yunvoice = yunvoice;
    }

    public String getMsypos() {
        return msypos;
    }

    public void setMsypos(String msypos) {
        this.msypos = msypos;
    }

    public String getMsyqr() {
        return msyqr;
    }

    public void setMsyqr(String msyqr) {
        this.msyqr = msyqr;
    }

    public String getWxbind() {
        return wxbind;
    }

    public void setWxbind(String wxbind) {
        this.wxbind = wxbind;
    }
}
