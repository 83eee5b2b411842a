/*
 * Wires the add text of the SelfPrintFragment layout to its onViewClicked method through a
 * debouncing click listener, and removes the listener on unbind. The view is required, so binding
 * fails at once if the layout lacks it.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;

public class SelfPrintFragment_ViewBinding implements Unbinder {
    private SelfPrintFragment target;

    private View viewTvAdd;

    @UiThread
    public SelfPrintFragment_ViewBinding(final SelfPrintFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
        viewTvAdd = view;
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
        // A second unbind throws because target is already null and viewTvAdd has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Dropping the listener removes the path from the view back to the fragment held by the
        // anonymous class.
        viewTvAdd.setOnClickListener(null);
        viewTvAdd = null;
    }
}
