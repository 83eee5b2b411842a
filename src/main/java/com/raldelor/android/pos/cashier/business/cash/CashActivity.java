package com.raldelor.android.pos.cashier.business.cash;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.cashier.business.cash.view.CashFragment;

public class CashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses a CashFragment already registered under its tag before creating one. A new one is
        // added to the content container under CashFragment.TAG.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CashFragment.TAG);
        if (fragment == null) {
            fragment = CashFragment.newInstance();
        }

        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, CashFragment.TAG).commit();
        }
    }
}
