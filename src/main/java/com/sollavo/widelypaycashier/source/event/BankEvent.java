/*
 * Event pairing a BranchBankBean with a type flag, TYPE_BANK or TYPE_BRANCHBANK, so one class can
 * carry either kind of bank result.
 */
package com.sollavo.widelypaycashier.source.event;

import com.sollavo.widelypaycashier.source.av2.pay.model.BranchBankBean;

public class BankEvent {
    public static final int TYPE_BANK = 1;
    public static final int TYPE_BRANCHBANK = 2;
    public int type;
    public BranchBankBean branchBankBean;

    public BankEvent(int type, BranchBankBean branchBankBean) {
        this.type = type;
        this.branchBankBean = branchBankBean;
    }
}
