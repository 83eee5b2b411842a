/*
 * Connects two views of the OfficialCodeFragment layout, the buy image and the add text, to the
 * fragment's single onViewClicked(View) handler, and undoes that on unbind. Both lookups are
 * required, so a layout missing either id fails at bind time.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;

public class OfficialCodeFragment_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; null afterwards marks the binding as cleared.
     */
    private OfficialCodeFragment target;

    private View viewIvBuy;
    private View viewTvAdd;

    @UiThread
    public OfficialCodeFragment_ViewBinding(final OfficialCodeFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_buy, "method 'onViewClicked'");
        viewIvBuy = view;
        // The debouncing listener drops rapid repeat taps; the clicked view is passed on so the
        // handler can tell the two sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
        viewTvAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws instead of passing silently, since the view fields would already
        // be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listeners drops the anonymous classes' references back to the fragment.
        viewIvBuy.setOnClickListener(null);
        viewIvBuy = null;
        viewTvAdd.setOnClickListener(null);
        viewTvAdd = null;
    }
}
