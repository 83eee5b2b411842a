/*
 * Assigns the toolbar and RecyclerView from the inflated layout to AirMoreServerFragment's fields,
 * and clears them again in unbind. A lookup throws an exception naming the field when the id is
 * missing or the view has another type. unbind sets the target to null first and throws if it is
 * called again.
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

public class AirMoreServerFragment_ViewBinding implements Unbinder {
    private AirMoreServerFragment target;

    @UiThread
    public AirMoreServerFragment_ViewBinding(AirMoreServerFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MwToolbar.class);
        target.rvServer = Utils.findRequiredViewAsType(source, R.id.rv_server, "field 'rvServer'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AirMoreServerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvServer = null;
    }
}
