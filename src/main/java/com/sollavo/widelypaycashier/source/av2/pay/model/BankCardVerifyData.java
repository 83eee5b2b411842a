/*
 * A read-only verification result: flow number, business number, status string and description.
 * The class has no status helpers, so callers compare getAccount_status against DONE and FAIL
 * themselves.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import java.io.Serializable;

/**
 * bankCardVerify / bankCardVerifyResult 返回的银行卡验证状态。
 * account_status 为 DONE（通过）、FAIL（失败），其它值表示仍在验证。
 */
public class BankCardVerifyData implements Serializable {

    private String flow_no;
    private String biz_no;
    private String account_status;
    private String desc;

    public String getFlow_no() {
        return flow_no;
    }

    public String getBiz_no() {
        return biz_no;
    }

    public String getAccount_status() {
        return account_status;
    }

    public String getDesc() {
        return desc;
    }
}
