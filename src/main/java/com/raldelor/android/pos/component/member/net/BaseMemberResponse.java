package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.base.net.BaseResponse;

/**
 * 会员接口返回的基类: errno 为 0 成功, 否则 errmsg 为原因
 */
public class BaseMemberResponse extends BaseResponse {
}
