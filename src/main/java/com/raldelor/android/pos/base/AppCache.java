/*
 * Mirrors AppContext's current user and that user's id, copying them again on every getInstance
 * call, so the fields are only as fresh as the last call.
 */
package com.raldelor.android.pos.base;

import com.raldelor.android.pos.db.business.UserDBModel;

/**
 * 当前收银员的快捷读取：登录后写在 AppContext 的当前用户及其工号。
 */
public class AppCache {
    private static final AppCache instance = new AppCache();

    public UserDBModel currentUser;
    public String currentStaffId = "";

    public static AppCache getInstance() {
        instance.currentUser = AppContext.getInstance().currentUser;
        // An empty string, not null, when nobody is logged in.
        instance.currentStaffId = instance.currentUser == null ? "" : instance.currentUser.fsUserId;
        return instance;
    }
}
