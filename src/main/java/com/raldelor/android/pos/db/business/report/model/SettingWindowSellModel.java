/*
 * Holds shift-handover income totals read from DbColumn-named columns and derives two averages
 * from them on demand. getCustAmt divides the bill total by the diner count, and getDJ divides it
 * by the bill count. Neither method reads or writes the billAmt or DJ fields, which have no column
 * and stay zero unless set elsewhere.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.pos.db.business.SellDBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;

/**
 * des  交接班 收入统计页面 Bean
 */

public class SettingWindowSellModel extends SellDBModel {
    /***********
     * 账单金额
     *************/
    @DbColumn(name = "allAmt")
    public BigDecimal allAmt = new BigDecimal(0);

    /***********
     * 实收金额
     *************/
    @DbColumn(name = "RealAmt")
    public BigDecimal RealAmt = new BigDecimal(0);

    /*************
     * 总用餐客位数
     ******************/
    @DbColumn(name = "allCust")
    public int allCust = 0;

    /*************
     * 总账单数
     *************/
    @DbColumn(name = "countBill")
    public int countBill = 0;

    /*****************
     * discountAmt   折扣
     *****************/
    @DbColumn(name = "discountAmt")
    public BigDecimal discountAmt = new BigDecimal(0);

    /************
     * 客单价
     ************/
    public BigDecimal billAmt = new BigDecimal(0);

    /*******
     * 单价
     *********/
    public BigDecimal DJ = new BigDecimal(0);


    // 客单价( 所有账单金额/所有用餐客位数 )
    public BigDecimal getCustAmt() {
        // With zero diners this returns zero, so the division below never divides by zero.
        if (allCust == 0) {
            return new BigDecimal(0);
        }
        // The result is rounded to 2 places, half-even. For example, 100.00 over 3 diners gives
        // 33.33, and a raw 0.125 would become 0.12.
        return allAmt.divide(new BigDecimal(allCust), 2, BigDecimal.ROUND_HALF_EVEN);
    }


    // 单价( 所有账单金额/总账单数 )
    public BigDecimal getDJ() {
        // This is the same zero guard as in getCustAmt, applied here to the bill count.
        if (countBill == 0) {
            return new BigDecimal(0);
        }
        return allAmt.divide(new BigDecimal(countBill), 2, BigDecimal.ROUND_HALF_EVEN);
    }

    @Override
    public String toString() {
        return "SettingWindowSellModel{" +
                "allAmt=" + allAmt +
                ", RealAmt=" + RealAmt +
                ", allCust=" + allCust +
                ", countBill=" + countBill +
                ", billAmt=" + billAmt +
                '}';
    }
}
