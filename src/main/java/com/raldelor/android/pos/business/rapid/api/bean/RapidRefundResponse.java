package com.raldelor.android.pos.business.rapid.api.bean;

import com.raldelor.android.base.net.BaseResponse;

/**
 * 线上订单退款（refundfee）的回复：errno 0 为已受理，errmsg 为给收银员看的结果。
 */
public class RapidRefundResponse extends BaseResponse {
}
