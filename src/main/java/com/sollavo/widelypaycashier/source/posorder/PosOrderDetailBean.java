/*
 * Full details of one POS order: identifiers, a numeric status, times as strings, amounts as
 * BigDecimal, some score and coupon values as strings, and the ids of the operators who took and
 * refunded payment. Plain getters and setters expose every field. Two helpers read orderStatus:
 * one returns a Chinese status label and the other returns a boolean that is true for statuses 1,
 * 4 and 6.
 */
package com.sollavo.widelypaycashier.source.posorder;

import java.io.Serializable;
import java.math.BigDecimal;

public class PosOrderDetailBean implements Serializable {
    //流水号
    private String orderNo;
    //商户id
    private String shopId;
    //商户名称
    private String shopName;
    //订单状态（1:成功，2:失败，3:待确认,4:退款中，5:退款成功，6:退款失败）
    private int orderStatus;
    //订单时间
    private String orderTime;
    //订单金额
    private BigDecimal total;
    //实付金额
    private BigDecimal payMoney;
    //收款方式
    private int orderType;
    //收款类型
    private int payWay;
    //付款时间
    private String payTime;
    //平台优惠金额
    private BigDecimal platDiscount;
    //优惠卷减免
    private BigDecimal merchantDiscount;
    //商户到手
    private BigDecimal shopReceipt;
    /**
     * Discount amount with no label here; like the other BigDecimal amounts, it is null until set.
     */
    private BigDecimal mwDiscount;
    //店铺优惠
    private BigDecimal shopDiscount;
    //账户余额
    private String memberScore;
    //会员卡优惠
    private BigDecimal memberDiscount;
    //赠送积分
    private String giveMemberScore;
    //优惠券抵扣
    private String couponSubsidy;
    //抹零金额
    private BigDecimal ceilAmount;
    //退款时间
    private String refundTime;
    //收款人
    private String operateId;
    //退款人
    private String refundOperateId;

    /**
     * payWay is a raw int code; unlike orderStatus, this class holds no mapping for its values.
     */
    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * orderStatus is 0 until set, a value outside 1 to 6 that getReFundStatus labels unknown and
     * isRefund rejects.
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Times are kept as unparsed strings; this class applies no format, so their layout is
     * whatever the producer supplied.
     */
    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * Amount getters return the stored BigDecimal itself, or null if the field was never set.
     */
    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public BigDecimal getPlatDiscount() {
        return platDiscount;
    }

    public void setPlatDiscount(BigDecimal platDiscount) {
        this.platDiscount = platDiscount;
    }

    public BigDecimal getMerchantDiscount() {
        return merchantDiscount;
    }

    public void setMerchantDiscount(BigDecimal merchantDiscount) {
        this.merchantDiscount = merchantDiscount;
    }

    public BigDecimal getShopReceipt() {
        return shopReceipt;
    }

    public void setShopReceipt(BigDecimal shopReceipt) {
        this.shopReceipt = shopReceipt;
    }

    public BigDecimal getMwDiscount() {
        return mwDiscount;
    }

    public void setMwDiscount(BigDecimal mwDiscount) {
        this.mwDiscount = mwDiscount;
    }

    public BigDecimal getShopDiscount() {
        return shopDiscount;
    }

    public void setShopDiscount(BigDecimal shopDiscount) {
        this.shopDiscount = shopDiscount;
    }

    /**
     * Score and coupon values are kept as strings, not numbers, so callers must parse them before
     * doing arithmetic.
     */
    public String getMemberScore() {
        return memberScore;
    }

    public void setMemberScore(String memberScore) {
        this.memberScore = memberScore;
    }

    public BigDecimal getMemberDiscount() {
        return memberDiscount;
    }

    public void setMemberDiscount(BigDecimal memberDiscount) {
        this.memberDiscount = memberDiscount;
    }

    public String getGiveMemberScore() {
        return giveMemberScore;
    }

    public void setGiveMemberScore(String giveMemberScore) {
        this.giveMemberScore = giveMemberScore;
    }

    public String getCouponSubsidy() {
        return couponSubsidy;
    }

    public void setCouponSubsidy(String couponSubsidy) {
        this.couponSubsidy = couponSubsidy;
    }

    public BigDecimal getCeilAmount() {
        return ceilAmount;
    }

    public void setCeilAmount(BigDecimal ceilAmount) {
        this.ceilAmount = ceilAmount;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getOperateId() {
        return operateId;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public String getRefundOperateId() {
        return refundOperateId;
    }

    public void setRefundOperateId(String refundOperateId) {
        this.refundOperateId = refundOperateId;
    }

    /**
     * Maps orderStatus 1 to 6 to the labels listed in the field's comment (paid, failed, pending,
     * refunding, refunded, refund failed). Any other value, including the default 0, keeps the
     * unknown label. Example: status 5 fails the first four tests and returns the refund-success
     * label.
     */
    public String getReFundStatus() {
        String status = "未知";
        if (orderStatus == 1) {
            status = "付款完成";
        } else if (orderStatus == 2) {
            status = "付款失败";
        } else if (orderStatus == 3) {
            status = "付款待确认";
        } else if (orderStatus == 4) {
            status = "退款中";
        } else if (orderStatus == 5) {
            status = "退款成功";
        } else if (orderStatus == 6) {
            status = "退款失败";
        }
        return status;
    }

    /**
     * True only for statuses 1, 4 and 6; for example, 5 (refund succeeded) and 2 (failed) give
     * false, as does the default 0.
     */
    public boolean isRefund() {
        return orderStatus == 1 || orderStatus == 4 || orderStatus == 6;
    }
}
