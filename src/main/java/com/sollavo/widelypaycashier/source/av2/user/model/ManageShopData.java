/*
 * Serializable holder for one managed shop: its ShopID and ManageShopID, name, logo, role id and a
 * cooperation code, each behind a plain getter and setter.
 */
package com.sollavo.widelypaycashier.source.av2.user.model;

import java.io.Serializable;

public class ManageShopData implements Serializable {

  private int ShopID;
  private int ManageShopID;
  private String ShopName;
  private String Logo;
  private int roleId;

  public int getShopID() {
    return ShopID;
  }

  public void setShopID(int shopID) {
    this.ShopID = shopID;
  }

  public int getManageShopID() {
    return ManageShopID;
  }

  public void setManageShopID(int manageShopID) {
    this.ManageShopID = manageShopID;
  }

  public String getShopName() {
    return ShopName;
  }

  public void setShopName(String shopName) {
    this.ShopName = shopName;
  }

  public String getLogo() {
    return Logo;
  }

  public void setLogo(String logo) {
    this.Logo = logo;
  }

  public int getRoleId() {
    return roleId;
  }

  public void setRoleId(int roleId) {
    this.roleId = roleId;
  }

  /**
   * Nested annotation used only as a marker on the Cooperation field. Its int constants name the
   * expected codes, but nothing here checks that the field holds one of them.
   */
  public @interface Cooperation {
    int MXY_A = 2;
    int MXY_E = 3;
    int MSY = 5;
  }


  @Cooperation
  private int Cooperation;

  public int getCooperation() {
    return Cooperation;
  }

  public void setCooperation(int cooperation) {
    Cooperation = cooperation;
  }
}
