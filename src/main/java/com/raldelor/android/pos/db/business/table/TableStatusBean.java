/*
 * Extends the table state row with three extra columns (bill amount, an online-payment flag and
 * diner count) and with int codes for bill status, order source, pre-statement state and item
 * marking. clone copies the row through super.clone; if that throws, the error is logged and null
 * is returned.
 */
package com.raldelor.android.pos.db.business.table;

import java.math.BigDecimal;

import unnamed.DbColumn;
import unnamed.Logger;

/**
 * des 餐位状态扩展
 */

public class TableStatusBean extends TableBizModel {
    /****
     * * 订单状态
     * <p>
     * 0	一般状态指正常下单之后,大部分支付方式的账单状态
     * 1	预付款指餐前打开订单，收取现金或者微信储值就描述为预付款
     * 2	已结账   是只已经通过微信等线上支付方式关闭的账单
     * 3	开票完成  只已经在财务系统中开票成功，否则不需要此种状态
     * 4   线上支付完成
     * *****/

    public static final int NONE = 0;
    public static final int PRE_PAYED = 1;
    public static final int REPAYED = 2;
    public static final int ISSUE_INVOICE = 3;
    public static final int ONLINE_PAYMENT_COMPLETE = 4;

    /**
     * These are the order source codes. SERVICE_BELL is 4, which leaves 2 and 3 without a name
     * here.
     */
    public static final int LOCAL_ORDER = 0;
    public static final int RAPID_ORDER = 1;
    public static final int SERVICE_BELL = 4;

    /* 用户预结算状态 */

    public static final int GENERAL = 1; //打印了工单
    public static final int CHECK_BILL = 2; //打印了账单
    public static final int CASHIER_COMPLETE = 3; //收银台完成
    /**
     * PRINT_COMPLETE has the value 2, the same as CHECK_BILL, so the two cannot be told apart by
     * value.
     */
    public static final int PRINT_COMPLETE = 2; //打印机完成

    public static final int NOMAL = 0;
    public static final int ORDER_DISHES = 1; //标识 手机端点单，用于即速点单确认时 删除本地所涉及的订单项

    /**
     * 账单金额
     **/
    @DbColumn(name = "fdExpAmt", extra = true)
    public BigDecimal fdExpAmt = new BigDecimal(0);
    /*****
     * true 表示 线上支付
     */
    @DbColumn(name = "hasPayInfo", extra = true)
    public int hasPayInfo = 0;
    /**
     * 用餐人数
     **/
    @DbColumn(name = "fiCustSum", extra = true)
    public int fiCustSum = 0;


    @Override
    public TableStatusBean clone() {
        TableStatusBean model = null;
        try {
            model = (TableStatusBean) super.clone();
            model.fdExpAmt = fdExpAmt;//账单金额

        } catch (Exception e) {
            Logger.error(e);
        }
        return model;
    }

}
