/*
 * The flags field is a bit set. Each FLAG_ constant holds one distinct bit, the read methods test
 * one bit, and writePrePay sets one, so several marks can stand on one record at once.
 */
package com.raldelor.android.pos.db.business.pay;

import com.raldelor.android.base.net.BaseBean;

import java.math.BigDecimal;

/**
 * 订单上的一笔支付记录：用哪种支付方式（data）付了多少，由谁收取；flags 记下它的几种标记
 * （预付金、整单减免、支付抹零、秒付、智能POS收款）。
 */
public class PayModel extends BaseBean {
    /**
     * The flags are powers of two (1, 2, 4, 8, 16), so they combine without clashing. For example,
     * a prepay that is also rapid has flags 1 | 8 = 9, and both isPayPre and readRapid answer
     * true.
     */
    public static final int FLAG_PRE_PAY = 1;
    public static final int FLAG_ORDER_CUT = 1 << 1;
    public static final int FLAG_PAY_CUT = 1 << 2;
    public static final int FLAG_RAPID = 1 << 3;
    public static final int FLAG_SMART_PAY_POS = 1 << 4;

    /**
     * 支付序号（业务中心按订单编号）
     */
    public int seq = 0;
    public PayOriginModel data = null;
    public BigDecimal payAmount = BigDecimal.ZERO;
    /**
     * 挂账等支付方式显示在名称后的备注
     */
    public String showNote = "";
    /**
     * 1：有效
     */
    public int status = 1;
    public int flags = 0;
    /**
     * 收款人
     */
    public String userId = "";
    public String userName = "";

    public PayModel() {
    }

    /**
     * The no-argument constructor leaves the collector's id and name as empty strings.
     */
    public PayModel(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public boolean isPayPre() {
        return (flags & FLAG_PRE_PAY) != 0;
    }

    public void writePrePay() {
        flags |= FLAG_PRE_PAY;
    }

    public boolean readOrderCut() {
        return (flags & FLAG_ORDER_CUT) != 0;
    }

    public boolean readPayCut() {
        return (flags & FLAG_PAY_CUT) != 0;
    }

    public boolean readRapid() {
        return (flags & FLAG_RAPID) != 0;
    }

    public boolean readSmarPayPos() {
        return (flags & FLAG_SMART_PAY_POS) != 0;
    }
}
