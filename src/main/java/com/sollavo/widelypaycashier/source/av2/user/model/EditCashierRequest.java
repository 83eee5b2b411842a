/*
 * Carries the fields of a cashier edit as public fields on a BaseRequest subclass, with roleId
 * starting at -2.
 */
package com.sollavo.widelypaycashier.source.av2.user.model;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

public class EditCashierRequest extends BaseRequest {

  public int id;
  public int shopId;
  public String mobile;
  public String employeeName;
  public int state;
  private int roleId=-2;
}
