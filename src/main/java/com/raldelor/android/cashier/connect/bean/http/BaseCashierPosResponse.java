package com.raldelor.android.cashier.connect.bean.http;

import com.raldelor.android.base.net.BaseResponse;

/**
 * 收银台（B）云端接口回复的公共部分：errno 为 0 表示成功，否则 errmsg 说明原因。
 */
public class BaseCashierPosResponse extends BaseResponse {
}
