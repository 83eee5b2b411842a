/*
 * Reloads settings and local data into the shared AppContext when the cashier home page opens and
 * no shop has been set yet.
 */
package com.raldelor.android.pos.cashier.base;

import android.content.Context;

import com.raldelor.android.pos.base.AppContext;

/**
 * 收银台主页打开时的准备：已激活的设备直接进入主页（本次未登录）时，从本机设置和本地库
 * 读回会话（门店、令牌），与刚登录时一致。
 */
public class CashierInitHelper {

    public static void init(Context context) {
        AppContext appContext = AppContext.getInstance();
        // A null shop means no session was filled in, so both reloads run; when a shop is already
        // set, nothing is reloaded.
        if (appContext.shop == null) {
            appContext.refreshConfig();
            appContext.refreshData();
        }
    }
}
