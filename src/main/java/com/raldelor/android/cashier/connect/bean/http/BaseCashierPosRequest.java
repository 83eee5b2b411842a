package com.raldelor.android.cashier.connect.bean.http;

import com.raldelor.android.pos.component.datasync.net.BasePosRequest;

/**
 * 收银台（B）发往云端的请求的公共基类：各请求以 @ApiEndpoint 标明路径和回复类型，
 * 字段作为 JSON 请求体经 PosCloud 发送。
 */
public class BaseCashierPosRequest extends BasePosRequest {
}
