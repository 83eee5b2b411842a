/*
 * Hosts the cashier statistics screen by inflating the statistics activity layout when created;
 * all of the screen's content comes from that layout.
 */
package com.raldelor.android.pos.cashier.business.statistic;

import android.os.Bundle;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.myd.cashier.R;

public class StatisticActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashier_activity_statistic);
    }
}
