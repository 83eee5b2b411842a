/*
 * Hosts the activation screen: it creates ActiveFragment, switches it to air mode under package
 * "com.raldelor.myd.xiaosan", and routes Back to the fragment on top of the back stack.
 */
package com.raldelor.android.pos.business.sync.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.raldelor.android.pos.base.BackPressHandler;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.FragmentNavigator;

public class ActiveBizCenterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActiveFragment activeFragment = new ActiveFragment();
        // Air mode has to be set before the fragment is shown, because ActiveFragment chooses its
        // layout in onCreateView.
        if (TextUtils.equals(getPackageName(), "com.raldelor.myd.xiaosan")) {
            activeFragment.setAirMode(true);
        }
        FragmentNavigator.showInActivity(this, activeFragment, activeFragment.fragmentTag);
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack nothing happens, so Back never closes this activity from its
        // first screen. A missing, detached or hidden top fragment gets the default handling; a
        // BackPressHandler is asked first and default handling runs only if it returns false; any
        // other visible fragment is popped.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(count - 1);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(entry.getName());
            if (fragment == null || !fragment.isAdded() || !fragment.isVisible()) {
                super.onBackPressed();
            } else if (fragment instanceof BackPressHandler) {
                if (!((BackPressHandler) fragment).handleBackPress()) {
                    super.onBackPressed();
                }
            } else {
                getSupportFragmentManager().popBackStack();
            }

        }
    }
}
