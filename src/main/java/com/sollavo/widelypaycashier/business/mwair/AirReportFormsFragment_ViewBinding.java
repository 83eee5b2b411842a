/*
 * Assigns the toolbar and RecyclerView from the inflated layout to AirReportFormsFragment's
 * fields, and clears them in unbind. A lookup throws an exception naming the field if the id is
 * absent or the view type differs. unbind may run only once, because it sets the target to null
 * first and throws when it finds the target already null.
 */
package com.sollavo.widelypaycashier.business.mwair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

public class AirReportFormsFragment_ViewBinding implements Unbinder {
    private AirReportFormsFragment target;

    @UiThread
    public AirReportFormsFragment_ViewBinding(AirReportFormsFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MwToolbar.class);
        target.rvServer = Utils.findRequiredViewAsType(source, R.id.rv_server, "field 'rvServer'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AirReportFormsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvServer = null;
    }
}
