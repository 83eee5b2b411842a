/*
 * Holds the filter and paging fields for the trade list query, sent as JSON.
 */
package com.raldelor.android.cashier.connect.bean.http;

import unnamed.ApiEndpoint;

/**
 * 查询门店的一页流水：按支付方式与起止日期（yyyy-MM-dd）筛选，回复为 GetTradeListPosResponse。
 */
@ApiEndpoint(url = "trade/getTradeList", response = GetTradeListPosResponse.class, contentType = "application/json", encoding = "UTF-8")
public class GetTradeListPosRequest extends BaseCashierPosRequest {
    public String shopId;
    public String paymentId;
    public String tradeBeginTime;
    public String tradeEndTime;
    /**
     * pageNo and pageSize choose which slice of the shop's trades the reply's page holds.
     */
    public int pageNo;
    public int pageSize;
}
