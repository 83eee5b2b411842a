package com.raldelor.android.pos.business.permissions.view;

import android.content.Context;

import com.raldelor.android.pos.db.business.permission.PermissionUserSimpInfo;

import java.util.List;

/**
 * The staff members who may authorise, as the authorisation dialog's user spinner lists them (by
 * name).
 */
public class PermissionUserAdapter extends NiceSpinnerAdapter<PermissionUserSimpInfo> {

    public PermissionUserAdapter(Context context, List<PermissionUserSimpInfo> users) {
        super(context, users);
    }
}
