/*
 * Carries the shop's credit accounts, each with the amount it may still charge.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.CreditaccountDBModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺的挂账账户列表。
 */
public class GetHungInfoResponse extends BaseSocketResponse {
    /**
     * Starts empty, not null, so a shop with no credit accounts gives an empty list.
     */
    public List<CreditaccountDBModel> dataList = new ArrayList<CreditaccountDBModel>();
}
