/*
 * Fragment base whose back-intercept hook empties the shared ActiveHolder and then returns false.
 */
package com.raldelor.android.pos.air.base;

import com.raldelor.android.pos.base.BaseFragment;

import unnamed.ActiveHolder;

public class AirBaseFragment extends BaseFragment{
    @Override
    public boolean onBackIntercept() {
        // clear the shared holder
        ActiveHolder.set(null);
        return false;
    }
}
