/*
 * Activity base that empties the shared ActiveHolder once the base class's own destroy handling
 * has run.
 */
package com.raldelor.android.pos.air.base;

import com.raldelor.android.pos.base.BaseActivity;

import unnamed.ActiveHolder;

public class AirBaseActivity extends BaseActivity {
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear the shared holder
         ActiveHolder.set(null);
    }
}
