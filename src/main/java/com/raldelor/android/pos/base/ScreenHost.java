package com.raldelor.android.pos.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentManager;

/**
 * A host that POS screens and helpers start activities from and add fragments to: an activity
 * or a fragment of the program (BaseActivity, BaseFragment) or a dialog that stands in for one.
 * The callers reach the same few things under several names; those have defaults here.
 */
public interface ScreenHost {

    Context getContext();

    BaseActivity getBaseActivity();

    Resources getResources();

    String getString(int resId);

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    /**
     * The host can still show something (not finishing, not destroyed, not detached).
     */
    boolean isAlive();

    default Context getCtx() {
        return getContext();
    }

    default Context getHostContext() {
        return getContext();
    }

    /**
     * The manager of the activity's own fragments.
     */
    default FragmentManager getHostFragmentManager() {
        return getBaseActivity().getSupportFragmentManager();
    }

    /**
     * The manager that pages are navigated in: the activity's.
     */
    default FragmentManager getNavFragmentManager() {
        return getBaseActivity().getSupportFragmentManager();
    }

    default void launch(Intent intent) {
        startActivity(intent);
    }

    default void startActivityCompat(Intent intent) {
        startActivity(intent);
    }
}
