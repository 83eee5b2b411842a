/*
 * Holds a public list of BranchBankBean entries and a data_type string, both read and written
 * directly.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import java.io.Serializable;
import java.util.List;

public class BankCodeData implements Serializable {

    public List<BranchBankBean> data;
    public String data_type;

}
