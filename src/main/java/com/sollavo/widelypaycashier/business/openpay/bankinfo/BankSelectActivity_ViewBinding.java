/*
 * Wires BankSelectActivity's toolbar and search field to their views and attaches a debouncing
 * click listener on the close icon that calls onViewClicked. unbind undoes all of it exactly once.
 */
package com.sollavo.widelypaycashier.business.openpay.bankinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

public class BankSelectActivity_ViewBinding implements Unbinder {
    private BankSelectActivity target;

    private View closeView;

    @UiThread
    public BankSelectActivity_ViewBinding(final BankSelectActivity target, View source) {
        this.target = target;

        View view;
        target.mwToolbar = Utils.findRequiredViewAsType(source, R.id.mwToolbar, "field 'mwToolbar'", MwToolbar.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        // findRequiredView fails when the layout lacks iv_close.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        // Kept so unbind can detach the listener later.
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BankSelectActivity target = this.target;
        // The target is cleared before the fields, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mwToolbar = null;
        target.etSearch = null;

        // The listener captures target, so removing it drops that last reference to the activity.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
