/*
 * An immutable code and name pair. Unlike the other area beans it has a constructor, so entries
 * can be built in code as well as parsed.
 */
package com.sollavo.widelypaycashier.source.av2.province.model;

import java.io.Serializable;

/**
 * 开户（结算卡）用的省/市：code 为地区编码，name 为名称。payProvinceList 与 payCityList 都返回它。
 */
public class PayProvinceBean implements Serializable {

    /**
     * The code is an int, the same type that BankCardVerifyRequest's province and city setters
     * take.
     */
    private int code;
    private String name;

    public PayProvinceBean(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
