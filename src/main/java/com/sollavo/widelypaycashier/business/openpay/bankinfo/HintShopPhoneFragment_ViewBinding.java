/*
 * Binds the hint page's toolbar field and sends clicks on the tv_know view to onViewClicked
 * through a debouncing listener. The constructor runs on the UI thread. unbind clears the field
 * and removes the listener, and it throws if it is called a second time.
 */
package com.sollavo.widelypaycashier.business.openpay.bankinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

public class HintShopPhoneFragment_ViewBinding implements Unbinder {
    private HintShopPhoneFragment target;

    /**
     * This view is kept only so unbind can remove its listener; the fragment has no field for it.
     */
    private View knowView;

    @UiThread
    public HintShopPhoneFragment_ViewBinding(HintShopPhoneFragment target, View source) {
        this.target = target;

        target.mwToolbar = Utils.findRequiredViewAsType(source, R.id.mwToolbar, "field 'mwToolbar'", MwToolbar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_know, "method 'onViewClicked'");
        knowView = view;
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
        HintShopPhoneFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mwToolbar = null;

        knowView.setOnClickListener(null);
        knowView = null;
    }
}
