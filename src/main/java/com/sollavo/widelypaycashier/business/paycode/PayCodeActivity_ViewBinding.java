/*
 * Binds the add button of PayCodeActivity both to its btnAdd field and to onViewClicked, and
 * reverses both on unbind.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;

public class PayCodeActivity_ViewBinding implements Unbinder {
    private PayCodeActivity target;

    private View viewBtnAdd;

    @UiThread
    public PayCodeActivity_ViewBinding(final PayCodeActivity target, View source) {
        this.target = target;

        View view;
        // castView checks that the found view is a Button; the description strings appear in the
        // exception if the id is missing or the type differs.
        target.btnAdd = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'"), R.id.btn_add, "field 'btnAdd'", Button.class);
        viewBtnAdd = view;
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
        // Copied to a local so this.target can be cleared first while the activity's field is
        // still reachable.
        PayCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnAdd = null;

        // Removing the listener drops the anonymous class's reference back to the activity.
        viewBtnAdd.setOnClickListener(null);
        viewBtnAdd = null;
    }
}
