/*
 * Hosts the unpaid-orders screen by showing a WaitPayFragment as soon as the activity is created.
 */
package com.raldelor.android.pos.cashier.business.dishs.waitpay;

import android.os.Bundle;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.FragmentNavigator;

/*
 * 未结账订单列表
 */
public class WaitPayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentNavigator.show(this, WaitPayFragment.newInstance(), WaitPayFragment.TAG);
    }
}
