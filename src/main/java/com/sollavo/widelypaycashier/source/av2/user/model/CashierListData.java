package com.sollavo.widelypaycashier.source.av2.user.model;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for the staff list. getDataList is null when the field is missing.
 */
public class CashierListData implements Serializable {

  private List<CashierBean> dataList;

  public List<CashierBean> getDataList() {
    return dataList;
  }
}
