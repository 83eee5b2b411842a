package com.raldelor.android.pos.base;

/**
 * Base of the pages that C opens over its home screens (a payment, a prepayment …) in the main
 * screen's page area; closing one shows the home screen under it again.
 */
public abstract class OverHomeFragment extends BaseFragment {

    /**
     * Closes this page.
     */
    public void closePage() {
        dismissSelf();
    }
}
