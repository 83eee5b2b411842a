/*
 * Holds what the cash screen shows for one order; the amounts start at zero and the paid list
 * starts empty, so a fresh bean shows nothing owed and nothing paid.
 */
package com.raldelor.android.pos.connect.business.pay.model;

import com.raldelor.android.base.net.BaseBean;
import com.raldelor.android.pos.db.business.pay.PayModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 收银界面的数据：订单还要付多少、要找零多少，以及已付的各笔支付。
 */
public class PayViewBean extends BaseBean {
    /**
     * Empty until set; it ties the shown amounts and payments to one order.
     */
    public String orderID = "";
    /**
     * 待支付金额
     */
    public BigDecimal amtLeftToPay = BigDecimal.ZERO;
    /**
     * 找零金额
     */
    public BigDecimal amtNeedChange = BigDecimal.ZERO;
    /**
     * 1：已免服务费
     */
    public int freeServiceFee = 0;
    /**
     * 1：多付的金额记为调账找零
     */
    public int isOverPay = 0;
    /**
     * 牌号
     */
    public String mealNo = "";
    /**
     * 已付的各笔支付
     */
    public List<PayModel> payListToShow = new ArrayList<PayModel>();
}
