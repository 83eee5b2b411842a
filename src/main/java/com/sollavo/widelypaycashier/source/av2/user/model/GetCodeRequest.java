package com.sollavo.widelypaycashier.source.av2.user.model;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

/**
 * Request carrying only the mobile number, set directly through the public field.
 */
public class GetCodeRequest extends BaseRequest {

  public String mobile;
}
