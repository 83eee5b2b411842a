package com.raldelor.android.pos.business.boot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.business.login.LoginActivity;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.business.sync.view.ActiveBizCenterActivity;
import com.raldelor.android.pos.business.sync.view.BindHostActivity;
import com.raldelor.android.pos.cashier.base.CashierMainActivity;
import com.raldelor.android.pos.cashier.business.active.CashierActiveActivity;

import unnamed.AppManager;
import unnamed.ResourceStrings;

/**
 * The POS program's launcher: sends a boot on by the flavour (its package, as the code's own checks
 * tell them apart) and the device's state. A device whose shop is not activated goes to the
 * flavour's activation (the restaurant POS and its air mode: ActiveBizCenterActivity; the cashier:
 * CashierActiveActivity); an activated one goes to the flavour's home (the cashier:
 * CashierMainActivity; the restaurant POS and its air mode: its login, LoginActivity, once the
 * device is bound to a host of the shop, else binding its host, BindHostActivity).
 */
public class BootDistribution extends BaseActivity {

    private static final String DINNER = "com.raldelor.android.pos.dinner";
    private static final String AIR = "com.raldelor.myd.xiaosan";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(nextScreen());
        finish();
    }

    private Intent nextScreen() {
        String pkg = getPackageName();
        boolean activated = SyncState.isActivated();
        if ((TextUtils.equals(pkg, DINNER) || TextUtils.equals(pkg, AIR)) && activated && !TextUtils.isEmpty(ResourceStrings.get(802))) {
            return new Intent(this, LoginActivity.class);
        }
        if (TextUtils.equals(pkg, DINNER) || TextUtils.equals(pkg, AIR)) {
            return new Intent(this, activated ? BindHostActivity.class : ActiveBizCenterActivity.class);
        }
        return new Intent(this, activated ? CashierMainActivity.class : CashierActiveActivity.class);
    }

    /**
     * Leaves the program from the screen: its task and every other screen of the program end.
     */
    public static void exit(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
        exitApp(activity);
    }

    /**
     * Ends the program: every screen of it that is open is finished.
     */
    public static void exitApp(Context context) {
        AppManager.getInstance().finishAllActivities();
    }
}
