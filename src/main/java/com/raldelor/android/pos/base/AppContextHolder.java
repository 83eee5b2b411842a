/*
 * Holds one process-wide application context: init stores the application context of any non-null
 * context passed, and getAppContext returns it, which is null until then.
 */
package com.raldelor.android.pos.base;

import android.content.Context;

public class AppContextHolder {

    public static AppContextHolder getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return getInstance().appContext;
    }

    public void init(Context context) {
        if (null != context) {
            appContext = context.getApplicationContext();
        }
    }

    private final static AppContextHolder instance = new AppContextHolder();

    private Context appContext;


}
