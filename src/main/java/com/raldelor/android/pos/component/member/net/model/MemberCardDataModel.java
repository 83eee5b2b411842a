/*
 * Holds a member card's stored balance and score as exact decimals, with a clone typed to this
 * class.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

import java.math.BigDecimal;

/**
 * 会员卡的储值余额和积分
 */
public class MemberCardDataModel extends BaseModel {
    /**
     * Both amounts start at zero rather than null, so sums and comparisons work before any data is
     * filled in.
     */
    public BigDecimal amount = BigDecimal.ZERO;
    public BigDecimal score = BigDecimal.ZERO;

    @Override
    public MemberCardDataModel clone() throws CloneNotSupportedException {
        return (MemberCardDataModel) super.clone();
    }
}
