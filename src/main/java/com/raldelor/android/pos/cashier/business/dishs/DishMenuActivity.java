/*
 * Hosts the ordering screen. It adds a DishMenuFragment and wires a DishMenuPresenter to it, and
 * the presenter's constructor hands itself to the fragment through setPresenter.
 */
package com.raldelor.android.pos.cashier.business.dishs;

import android.os.Bundle;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.FragmentNavigator;

public class DishMenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DishMenuFragment fragment = DishMenuFragment.newInstance();
        FragmentNavigator.addFragment(this, fragment, DishMenuFragment.TAG);
        new DishMenuPresenter(fragment);
    }
}
