/*
 * Hosts the payment screen by inflating its layout and taking the PreparePayFragment already
 * placed in the content frame. It hands that fragment to a new PayPresenter and starts it with the
 * pay request held by the CashierService singleton.
 */
package com.raldelor.android.pos.cashier.business.dishs.pay;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.myd.cashier.R;

import unnamed.CashierService;

public class CashierPayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashier_activity_pay);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // The layout must declare a PreparePayFragment under contentFrame, or this cast throws.
        PreparePayFragment fragment = (PreparePayFragment) fragmentManager.findFragmentById(R.id.contentFrame);

        PayPresenter presenter = new PayPresenter(fragment);
        presenter.start(CashierService.getInstance().getPayRequest());
    }
}
