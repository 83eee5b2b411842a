/*
 * Keeps one static reference to the home activity; attach replaces any earlier one and detach
 * clears it.
 */
package com.sollavo.widelypaycashier.business.home;

import android.app.Activity;

/**
 * 持有当前存活的首页 Activity：onCreate 时 attach，onDestroy 时 detach
 */
public class HomeActivityHolder {

    private static Activity homeActivity;

    public static void attach(Activity activity) {
        homeActivity = activity;
    }

    public static void detach() {
        homeActivity = null;
    }
}
