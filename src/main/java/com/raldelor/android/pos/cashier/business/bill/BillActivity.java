/*
 * Shows the bill screen: on creation it only sets the cashier_activity_bill layout, which supplies
 * everything the screen displays.
 */
package com.raldelor.android.pos.cashier.business.bill;

import android.os.Bundle;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.myd.cashier.R;

public class BillActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashier_activity_bill);
    }
}
