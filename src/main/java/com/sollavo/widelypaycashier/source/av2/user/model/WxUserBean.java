/*
 * A WeChat user bound for message notices, filled by deserialization. Nick name, avatar and two
 * openids are kept as received strings.
 */
package com.sollavo.widelypaycashier.source.av2.user.model;

import java.io.Serializable;

/**
 * 绑定了微信消息提示的微信用户。
 */
public class WxUserBean implements Serializable {

  private int id;
  private String avatar;
  private String nick_name;
  /**
   * The creation time is kept as the raw string, and no parsing is done here.
   */
  private String create_time;
  private String mw_openid;
  private String third_openid;

  public int getId() {
    return id;
  }

  public String getAvatar() {
    return avatar;
  }

  public String getNick_name() {
    return nick_name;
  }

  public String getCreate_time() {
    return create_time;
  }

  public String getMw_openid() {
    return mw_openid;
  }

  public String getThird_openid() {
    return third_openid;
  }
}
