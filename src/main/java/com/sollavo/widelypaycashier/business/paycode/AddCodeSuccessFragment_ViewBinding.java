/*
 * Wires the finish button of AddCodeSuccessFragment to its onViewClicked method through a
 * debouncing click listener, and removes that wiring on unbind. No fragment fields are assigned;
 * only the clicked view is kept so its listener can be cleared.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;

public class AddCodeSuccessFragment_ViewBinding implements Unbinder {
    private AddCodeSuccessFragment target;

    private View finishView;

    @UiThread
    public AddCodeSuccessFragment_ViewBinding(final AddCodeSuccessFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when tv_finish is absent, so both layouts the fragment may
        // inflate must contain that id.
        view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onViewClicked'");
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing the listener drops the anonymous class that captured the fragment, so the view
        // no longer refers to it.
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
