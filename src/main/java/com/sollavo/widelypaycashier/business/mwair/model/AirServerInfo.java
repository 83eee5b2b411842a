/*
 * Holds one service entry: display name, server code, icon type and note. name defaults to "全部"
 * until set, and type has no setter in this class, so the adapter's icon choice depends on however
 * it gets filled.
 */
package com.sollavo.widelypaycashier.business.mwair.model;

public class AirServerInfo {
  private String name = "全部";
  private String serverCode;
  private int type;
  private String note;
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public String getServerCode() {
    return serverCode;
  }
  public void setServerCode(String serverCode) {
    this.serverCode = serverCode;
  }
  public int getType() {
    return type;
  }
  public String getNote() {
    return note;
  }
  public void setNote(String note) {
    this.note = note;
  }
}
