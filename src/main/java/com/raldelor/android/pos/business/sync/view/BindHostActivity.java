/*
 * Hosts the host-search step, using BindSearchAirFragment under package "com.raldelor.myd.xiaosan"
 * and BindSearchFragment otherwise, and sends "login/checkUpdate" each time the activity starts.
 */
package com.raldelor.android.pos.business.sync.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentNavigator;

public class BindHostActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseFragment baseFragment;
        if (TextUtils.equals(getPackageName(), "com.raldelor.myd.xiaosan")) {
            baseFragment = new BindSearchAirFragment();
        } else {
            baseFragment = new BindSearchFragment();
        }
        FragmentNavigator.showInActivity(this, baseFragment, baseFragment.fragmentTag);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back from the background sends the check again.
        DrivenBus.send("login/checkUpdate", getCurrentActivity());
    }

    /**
     * The empty override swallows Back, so the Back key never leaves this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
