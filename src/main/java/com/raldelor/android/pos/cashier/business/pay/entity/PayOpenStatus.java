/*
 * Holds one network entry pairing a pay type string with an integer on/off status.
 */
package com.raldelor.android.pos.cashier.business.pay.entity;

import com.raldelor.android.base.net.BaseNetBean;

public class PayOpenStatus extends BaseNetBean {
    // 支付种类
    public String pay_type;
    // 是否开启支付功能
    public int pay_status;
}
