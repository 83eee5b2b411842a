/*
 * Holds the shop id, sell number and sell date that pick out one trade, sent as the JSON request
 * body.
 */
package com.raldelor.android.cashier.connect.bean.http;

import unnamed.ApiEndpoint;

/**
 * 查询一笔流水的详情，回复为 GetTradeDetailPosResponse。
 */
@ApiEndpoint(url = "trade/getTradeDetail", response = GetTradeDetailPosResponse.class, contentType = "application/json", encoding = "UTF-8")
public class GetTradeDetailPosRequest extends BaseCashierPosRequest {
    public String shopId;
    public String sellNo;
    public String sellDate;
}
