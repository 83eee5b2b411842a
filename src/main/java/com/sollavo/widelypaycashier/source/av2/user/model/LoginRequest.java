package com.sollavo.widelypaycashier.source.av2.user.model;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

/**
 * Write-only login request with mobile and mobileCode. Nothing in the class reads them back.
 */
public class LoginRequest extends BaseRequest {

  private String mobile;
  private String mobileCode;

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setMobileCode(String mobileCode) {
    this.mobileCode = mobileCode;
  }
}
