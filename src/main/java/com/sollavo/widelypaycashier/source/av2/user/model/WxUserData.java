/*
 * Holds a list of WxUserBean rows and a count. The accessors expose rows as getList/setList and
 * count as getTotal/setTotal, so property names differ from field names.
 */
package com.sollavo.widelypaycashier.source.av2.user.model;

import java.io.Serializable;
import java.util.List;

public class WxUserData implements Serializable {

  private List<WxUserBean> rows;
  private int count;

  public List<WxUserBean> getList() {
    return rows;
  }

  public void setList(List<WxUserBean> list) {
    this.rows = list;
  }

  public int getTotal() {
    return count;
  }

  public void setTotal(int total) {
    this.count = total;
  }


}
