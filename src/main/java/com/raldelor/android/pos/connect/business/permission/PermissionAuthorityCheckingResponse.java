package com.raldelor.android.pos.connect.business.permission;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * The business centre's answer to an authorisation check: the staff member who authorised.
 */
public class PermissionAuthorityCheckingResponse extends BaseSocketResponse {
    public String fsUserId = "";
    public String fsUserName = "";
}
