/*
 * A bank or branch given as a code and a name. Both are strings, set only by deserialization.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import java.io.Serializable;

/**
 * 银行或支行：code 为银行/支行编号，name 为名称。
 */
public class BranchBankBean implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
