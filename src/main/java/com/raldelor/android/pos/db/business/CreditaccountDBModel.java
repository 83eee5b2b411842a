/*
 * Holds one credit account sent back by the business centre; unlike the package's table models it
 * extends BaseBean and has no table mapping.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.base.net.BaseBean;

import java.math.BigDecimal;

/**
 * 挂账账户：可以把订单的金额记在其名下的单位或个人，及其剩余额度。
 */
public class CreditaccountDBModel extends BaseBean {
    /**
     * Id and name start empty, not null, so lists can show them directly.
     */
    public String fsCreditAccountId = "";
    public String fsCreditAccountName = "";
    /**
     * 剩余可挂账额度
     */
    public BigDecimal fdCreditAmt = BigDecimal.ZERO;
}
