package com.raldelor.android.pos.business.login;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * The business centre's reply to a login: the staff member, the session that the following
 * requests carry in their header, the business date and the shift the member works.
 */
public class UserLoginResponse extends BaseSocketResponse {
    public String fsUserId = "";
    public String fsUserName = "";
    public String session = "";
    public String businessDate = "";
    public String shiftId = "";
}
