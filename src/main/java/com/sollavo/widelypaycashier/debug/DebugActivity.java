/*
 * Hosts the development settings page: start() launches it from any Context, and onCreate places a
 * DebugFragment in the content area.
 */
package com.sollavo.widelypaycashier.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sollavo.widelypaycashier.base.CashierBaseActivity;

/**
 * 开发设置页
 */
public class DebugActivity extends CashierBaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, DebugActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DebugFragment(), DebugFragment.TAG).commitAllowingStateLoss();
        }
    }
}
