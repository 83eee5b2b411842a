/*
 * Reply to a payment void, holding print task ids, the refreshed payment view and a prepaid amount
 * that starts at zero.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付撤销回传
 */

public class PayVoidResponse extends BaseSocketResponse {
    /**
     * Starts as an empty list rather than null, so callers can loop over it without a null check.
     */
    public List<Integer> printTaskIds = new ArrayList<Integer>();
    public PayViewBean payViewBean = null;
    public BigDecimal mPrePayAmt = BigDecimal.ZERO;
}
