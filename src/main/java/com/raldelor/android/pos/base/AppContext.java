package com.raldelor.android.pos.base;

import android.content.Context;

/**
 * 应用级 Context 的入口，取自 AppContextHolder
 */
public class AppContext {

    /**
     * AppContextHolder.init 之前返回 null
     */
    public static Context get() {
        return AppContextHolder.getAppContext();
    }
}
