/*
 * Hosts the air settings screen by inflating its layout and putting a fresh
 * AirSetContainerFragment into the main_set container.
 */
package com.raldelor.android.pos.air.business.setting;

import android.os.Bundle;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.myd.cashier.R;

public class AirSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_set);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_set, new AirSetContainerFragment()).commit();
    }
}
