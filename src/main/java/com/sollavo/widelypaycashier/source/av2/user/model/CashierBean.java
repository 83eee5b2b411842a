/*
 * A staff member with id, shop id, name and mobile. It is filled by deserialization.
 */
package com.sollavo.widelypaycashier.source.av2.user.model;

import java.io.Serializable;

/**
 * 店铺员工（收银员）。
 */
public class CashierBean implements Serializable {

  private int id;
  private int shopId;
  private String employeeName;
  private String mobile;

  public int getId() {
    return id;
  }

  public int getShopId() {
    return shopId;
  }

  public String getEmployeeName() {
    return employeeName;
  }

  /**
   * The name is the only field with a setter, so an edited name can be applied to the bean already
   * held in memory.
   */
  public void setEmployeeName(String employeeName) {
    this.employeeName = employeeName;
  }

  public String getMobile() {
    return mobile;
  }
}
