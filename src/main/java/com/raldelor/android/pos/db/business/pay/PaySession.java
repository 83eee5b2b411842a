package com.raldelor.android.pos.db.business.pay;

import com.raldelor.android.base.net.BaseBean;

/**
 * 一张订单的收银会话，业务中心随订单一起交回。
 */
public class PaySession extends BaseBean {
}
