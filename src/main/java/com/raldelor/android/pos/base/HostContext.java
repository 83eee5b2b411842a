/*
 * Lists what a page's host offers: the base activity, a context, a fragment manager and starting
 * an activity for a result.
 */
package com.raldelor.android.pos.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

/**
 * Fragment与外部交互接口
 */
public interface HostContext {

    public BaseActivity getBaseActivity();

    public Context obtainContext();

    public FragmentManager obtainFragmentManager();

    public void launchActivityForResult(Intent intent, int reqCode);


}
