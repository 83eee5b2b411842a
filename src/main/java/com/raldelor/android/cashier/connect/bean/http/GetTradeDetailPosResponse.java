/*
 * Reply to the detail query: the base errno and errmsg result, plus the trade itself in data.
 */
package com.raldelor.android.cashier.connect.bean.http;

import com.raldelor.android.cashier.connect.bean.http.model.TradeDetail;

/**
 * 一笔流水的详情。
 */
public class GetTradeDetailPosResponse extends BaseCashierPosResponse {
    public TradeDetail data;
}
