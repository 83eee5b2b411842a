/*
 * Describes one discount choice passed between the discount screen and its caller: a preset named
 * rate, a custom rate, a fixed amount off, or a flag for using no discount. Each public
 * constructor sets only the fields its kind needs and, except the flag one, picks discountType;
 * the remaining fields keep their defaults.
 */
package com.raldelor.android.pos.cashier.business.dishs.discount;

import com.raldelor.android.base.net.BaseBean;

import java.math.BigDecimal;

/**
 * @描述 优惠模型
 */
public class DiscountModel extends BaseBean {

    /**
     * 折扣
     */
    public static final int DISCOUNT = 0;
    /**
     * 折扣率
     */
    public static final int DISCOUNT_RATE = 1;
    /**
     * 折扣金额
     */
    public static final int DISCOUNT_MONEY = 2;

    private DiscountModel() {
    }

    public DiscountModel(int discountRate) {
        this.discountRate = discountRate;
        discountType = DISCOUNT_RATE;
    }

    public DiscountModel(String name, int discountRate) {
        this.name = name;
        this.discountRate = discountRate;
        this.discountType = DISCOUNT;
    }

    public DiscountModel(BigDecimal cutMoney) {
        this.cutMoney = cutMoney;
        this.discountType = DISCOUNT_MONEY;
    }

    /**
     * Leaves discountType at -1, which is why refreshSelection tests isNotUse before looking at
     * the type.
     */
    public DiscountModel(boolean isNotUse) {
        this.isNotUse = isNotUse;
    }

    public int discountType = -1;
    public boolean isNotUse;
    //折扣名字
    public String name;
    //折扣率或折扣幅度
    public int discountRate = 0;
    //减价金额
    public BigDecimal cutMoney = BigDecimal.ZERO;

    @Override
    public String toString() {
        return "DiscountModel{" +
                "discountType=" + discountType +
                ", isNotUse=" + isNotUse +
                ", name='" + name + '\'' +
                ", discountRate=" + discountRate +
                ", cutMoney=" + cutMoney +
                '}';
    }
}
