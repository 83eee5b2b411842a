/*
 * Holds one page of date groups and the page count, nested in Data.
 */
package com.raldelor.android.cashier.connect.bean.http;

import com.raldelor.android.cashier.connect.bean.http.model.TradeGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页流水：按营业日期分组的交易与总页数。
 */
public class GetTradeListPosResponse extends BaseCashierPosResponse {
    /**
     * Starts as an empty Data, so data.result reads as an empty list when nothing replaces it.
     */
    public Data data = new Data();

    /**
     * 一页的内容。
     */
    public static class Data {
        public List<TradeGroup> result = new ArrayList<>();
        public int totalPages;
    }
}
