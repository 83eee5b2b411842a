/*
 * Serializable holder for one order as returned by WinPosModel.miaofuOrderDetail, with money kept
 * as BigDecimal and payTime as text. Every field has a plain getter and setter, and nothing is
 * computed.
 */
package com.sollavo.widelypaycashier.source.av2.winpos.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class MiaofuOrderDetailBean implements Serializable{
  private int bizType;
  /**
   * BigDecimal keeps amounts exact. With no default, an amount missing from the response stays
   * null, so callers check before arithmetic or formatting.
   */
  private BigDecimal buyerAmount;//	用户实付
  private String operator;//	收银者
  private String payTime;//	支付时间
  /**
   * Raw int code; unlike MiaofuOrderListBean, this class has no method that turns payType or
   * status into text.
   */
  private int payType;//	支付方式
  private BigDecimal platformDiscountAmount;//	优惠
  /**
   * miaofuOrderRefund takes a parameter named posOrderId and sends it under the orderId key.
   */
  private String posOrderId;//	订单号
  private BigDecimal sellerAmount;//	商家实收
  private int shopGuid;
  private int status;//	支付状态
  private String tableNo;//	台号

  public int getBizType() {
    return bizType;
  }

  public void setBizType(int bizType) {
    this.bizType = bizType;
  }

  public BigDecimal getBuyerAmount() {
    return buyerAmount;
  }

  public void setBuyerAmount(BigDecimal buyerAmount) {
    this.buyerAmount = buyerAmount;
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

  public BigDecimal getPlatformDiscountAmount() {
    return platformDiscountAmount;
  }

  public void setPlatformDiscountAmount(BigDecimal platformDiscountAmount) {
    this.platformDiscountAmount = platformDiscountAmount;
  }

  public String getPosOrderId() {
    return posOrderId;
  }

  public void setPosOrderId(String posOrderId) {
    this.posOrderId = posOrderId;
  }

  public BigDecimal getSellerAmount() {
    return sellerAmount;
  }

  public void setSellerAmount(BigDecimal sellerAmount) {
    this.sellerAmount = sellerAmount;
  }

  public int getShopGuid() {
    return shopGuid;
  }

  public void setShopGuid(int shopGuid) {
    this.shopGuid = shopGuid;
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

  public String getOperator() {
    return operator;
  }

  public void setOperator(String operator) {
    this.operator = operator;
  }
}
