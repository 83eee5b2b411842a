/*
 * Holds one bill row for daily sales statistics, keyed by the order number. The fields carry the
 * bill status code, the diner count and the money parts of the bill (paid, sale, real, discount,
 * rounding, service and relief amounts), each starting at zero. No method here combines them; the
 * formulas in the field comments describe the stored values and are not computed in this class.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;

/**
 *  统计查询的主表
 */

public class ReportDailySell extends DBModel {

    /**
     * This is the only column with primaryKey set in this model, so the order number alone is the
     * key column.
     */
    @DbColumn(name = "fsSellNo", primaryKey = true)
    public String fsSellNo = "";//订单号

    /**
     * 挂起1、正常0、作废-1、反结10、拒绝退菜-12、拍卖退菜-13、免单-14、特权挂账-15、挂账-18、特权挂账核销-19、挂账核销-20、签单1-21、挂账核销2-22、挂账核销3-23、挂账核销4-24、挂账核销5-25、挂账核销6-26
     */
    @DbColumn(name = "fiBillStatus")
    public int fiBillStatus = 0;

    /**
     * 用餐客数
     */
    @DbColumn(name = "fiCustSum")
    public int fiCustSum = 0;

    /**
     * 结账 实收
     */
    @DbColumn(name = "fdPayAmt")
    public BigDecimal fdPayAmt = new BigDecimal(0);

    /**
     * 销售额经过退菜减掉菜品折扣的
     */
    @DbColumn(name = "fdSaleAmt")
    public BigDecimal fdSaleAmt = new BigDecimal(0);

    /**
     * 原售  原售   账单金额(fdSaleAmt)-【抹零金额(fdRoundAmt) + 轻抹零(fdDiscountRoundAmt)+ 绿化费(fdServiceAmt) + 折扣费(fdDiscountAmt) + 减免费(fdFreeSveAmt) + fdFreeSveAmt(fdExpAmt)】 - 【 团购(fdGrpAmt) + 外卖（fdDeliveryDifference)】 + 增值（fdAppendValue）
     */
    @DbColumn(name = "fdRealAmt")
    public BigDecimal fdRealAmt = new BigDecimal(0);

    /**
     * 折扣费 全单折扣 单品折扣 特价 不销售
     */
    @DbColumn(name = "fdDiscountAmt")
    public BigDecimal fdDiscountAmt = new BigDecimal(0);

    /**
     * 全单抹零 的钱
     */
    @DbColumn(name = "fdDiscountRoundAmt")
    public BigDecimal fdDiscountRoundAmt = new BigDecimal(0);

    /**
     * 单品折扣后（特价 折扣 减免 当销售处理）
     */
    @DbColumn(name = "fdSaleRoundAmt")
    public BigDecimal fdSaleRoundAmt = new BigDecimal(0);

    /**
     * 绿化费 钱
     */
    @DbColumn(name = "fdServiceAmt")
    public BigDecimal fdServiceAmt = new BigDecimal(0);

    /**
     * 减免费 额
     */
    @DbColumn(name = "fdFreeSveAmt")
    public BigDecimal fdFreeSveAmt = new BigDecimal(0);

    /**
     * 抹零额
     */
    @DbColumn(name = "fdRoundAmt")
    public BigDecimal fdRoundAmt = new BigDecimal(0);
}
