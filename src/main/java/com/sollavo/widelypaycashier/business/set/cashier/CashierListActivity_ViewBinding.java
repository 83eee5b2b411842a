/*
 * Connects the activity's add button to onViewClicked(), which takes no view argument, and removes
 * that listener again in unbind. No fields of the activity are set or cleared, and a second unbind
 * throws.
 */
package com.sollavo.widelypaycashier.business.set.cashier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;

public class CashierListActivity_ViewBinding implements Unbinder {
    private CashierListActivity target;

    /**
     * The only reference to the add button, kept so that unbind can detach its listener.
     */
    private View btnAddView;

    @UiThread
    public CashierListActivity_ViewBinding(final CashierListActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_add, "method 'onViewClicked'");
        btnAddView = view;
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
        CashierListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        btnAddView.setOnClickListener(null);
        btnAddView = null;
    }
}
