/*
 * Hosts the cash entry fragment, reusing one already found by tag, pairing it with a
 * PaySuccessPresenter, and adding it to the content view only if it is not yet added.
 */
package com.sollavo.widelypaycashier.business.cash;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.raldelor.android.pos.base.BaseActivity;

//自定义金额的扫码收款正扫周转输入框
public class CashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CashFragment.TAG);
        if (fragment == null) {
            fragment = CashFragment.newInstance();
        }
        // A new presenter is created on every onCreate, even when the fragment was found already
        // attached.
        new PaySuccessPresenter((PaySuccessContract.View2) fragment);
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, CashFragment.TAG).commit();
        }
    }
}
