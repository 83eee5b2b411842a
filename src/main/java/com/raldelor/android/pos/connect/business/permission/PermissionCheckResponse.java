package com.raldelor.android.pos.connect.business.permission;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.permission.PermissionUserSimpInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The business centre's answer to whether an operator may do an action: authorized when the
 * operator holds the right; else the staff members who hold it and may authorise it. reasons are
 * the reasons the action asks for (none: no reason is asked), title the action's name.
 */
public class PermissionCheckResponse extends BaseSocketResponse {
    public boolean authorized = false;
    public String title = "";
    public List<PermissionUserSimpInfo> users = new ArrayList<>();
    public List<String> reasons = new ArrayList<>();
}
