/*
 * Serializable row for one order inside a MiaofuOrderList group, with plain accessors.
 * getReFundStatus is its one derived value, turning the int status into a display label.
 */
package com.sollavo.widelypaycashier.source.av2.winpos.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class MiaofuOrderListBean implements Serializable{

    /**
     * The same field name also appears on MiaofuOrderList and PaySummaryData.
     */
    private int incomeCount;
    private String payTime;//	交易成功的时间
    private int payType;//	支付方式
    private String posOrderId;//	商户订单号
    private String sellDate;//	交易日期
    /**
     * Kept as BigDecimal so the amount stays exact; it is null if the response omits it.
     */
    private BigDecimal sellerAmount;//	商家实收
    private int status;//	支付状态，含义见 getReFundStatus
    private String tableNo;//	台号

    public int getIncomeCount() {
        return incomeCount;
    }

    public void setIncomeCount(int incomeCount) {
        this.incomeCount = incomeCount;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPosOrderId() {
        return posOrderId;
    }

    public void setPosOrderId(String posOrderId) {
        this.posOrderId = posOrderId;
    }

    public String getSellDate() {
        return sellDate;
    }

    public void setSellDate(String sellDate) {
        this.sellDate = sellDate;
    }

    public BigDecimal getSellerAmount() {
        return sellerAmount;
    }

    public void setSellerAmount(BigDecimal sellerAmount) {
        this.sellerAmount = sellerAmount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTableNo() {
        return tableNo;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    /**
     * Maps status 1 to 4 to a label; for example, status 2 gives "退款中". Any other value, including
     * 0 when the response left status out, matches no case and keeps the default "未知".
     */
    public String getReFundStatus() {
        String statusName = "未知";
        switch (status) {
            case 1:
                statusName = "支付成功";
                break;
            case 2:
                statusName = "退款中";
                break;
            case 3:
                statusName = "退款成功";
                break;
            case 4:
                statusName = "退款失败";
                break;
        }
        return statusName;
    }

}
