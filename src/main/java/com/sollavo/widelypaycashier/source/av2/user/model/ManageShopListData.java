/*
 * Pairs a total count with a list of ManageShopData entries.
 */
package com.sollavo.widelypaycashier.source.av2.user.model;

import java.io.Serializable;
import java.util.List;

public class ManageShopListData implements Serializable{
  public int total;
  public List<ManageShopData> shops;
}
