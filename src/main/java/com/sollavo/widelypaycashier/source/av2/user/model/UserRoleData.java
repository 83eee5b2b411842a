/*
 * The current account's role in a shop. Callers compare getRoleId with -1 to tell the owner from
 * other staff.
 */
package com.sollavo.widelypaycashier.source.av2.user.model;

import java.io.Serializable;

/**
 * userRole 返回的当前账户在门店的角色；roleId -1 为老板。
 */
public class UserRoleData implements Serializable {

  private int shopId;
  private int roleId;
  private String employeeName;
  private String mobile;

  public int getShopId() {
    return shopId;
  }

  public int getRoleId() {
    return roleId;
  }

  public String getEmployeeName() {
    return employeeName;
  }

  public String getMobile() {
    return mobile;
  }
}
