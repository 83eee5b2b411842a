package com.raldelor.android.pos.base;

/**
 * Base of C's home screens (the tables, reports, shift, settings, print monitor …), which the main
 * screen (module "main") keeps side by side and shows one at a time ("main/jump"). A home screen
 * hears through onParentHiddenChanged when the main screen puts it away or shows it again, and
 * passes it on to the parts it holds.
 */
public abstract class HomeFragment extends BaseFragment implements Host {

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onParentHiddenChanged(hidden);
    }

    /**
     * The main screen has hidden this home screen (true) or shown it again (false).
     */
    public void onParentHiddenChanged(boolean hidden) {
    }
}
