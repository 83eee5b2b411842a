package com.sollavo.widelypaycashier.source.av2.user.model;

import java.io.Serializable;

/**
 * userLogin 返回的登录信息；token 随后放进每个请求的 base 参数。
 */
public class UserLoginData implements Serializable {

  private String token;

  public String getToken() {
    return token;
  }
}
