package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * 业务中心解除订单上的会员后的回复
 */
public class ChangeOrderWithMemberResponse extends BaseSocketResponse {
}
