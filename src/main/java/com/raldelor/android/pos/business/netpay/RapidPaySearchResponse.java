/*
 * Holds one page of online orders; nextPage names the page to request next, and 0 ends the list;
 * orders defaults to empty rather than null.
 */
package com.raldelor.android.pos.business.netpay;

import com.raldelor.android.base.net.BaseResponse;
import com.raldelor.android.pos.business.netpay.model.BillOnlineModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页线上订单（云端的线上支付记录）：本页的订单，下一页的页码（0 表示没有更多）。
 */
public class RapidPaySearchResponse extends BaseResponse {
    public List<BillOnlineModel> orders = new ArrayList<>();
    public int nextPage;
}
