/*
 * Connects WcScanActivity's annotated fields and its click method to the views under a given root.
 * The constructor finds each required view by id, casts it and stores it in the activity. It also
 * sends clicks on the operation hint and the flashlight views to onViewClicked. unbind() clears
 * those fields and both listeners, and it works only once.
 */
package com.sollavo.widelypaycashier.business.zxing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

public class WcScanActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which is how a second unbind call is detected.
     */
    private WcScanActivity target;

    /**
     * Kept so unbind() can remove the click listeners; the flashlight view has a click binding but
     * no field in the activity.
     */
    private View viewScanOperateHint;
    private View viewFlashlight;

    @UiThread
    public WcScanActivity_ViewBinding(final WcScanActivity target, View source) {
        this.target = target;

        View view;
        // Fails with a message naming the field if the id is missing or the view has another type,
        // so a layout mismatch shows up at bind time.
        target.mZXingView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mZXingView'", ZBarView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MwToolbar.class);
        target.tvScanAmount = Utils.findRequiredViewAsType(source, R.id.tv_scan_amount, "field 'tvScanAmount'", TextView.class);
        target.scanHint = Utils.findRequiredViewAsType(source, R.id.scan_hint, "field 'scanHint'", TextView.class);
        // One lookup serves both the field and the click listener, so the description names both.
        view = Utils.findRequiredView(source, R.id.scan_operate_hint, "field 'scanOperateHint' and method 'onViewClicked'");
        target.scanOperateHint = Utils.castView(view, R.id.scan_operate_hint, "field 'scanOperateHint'", TextView.class);
        viewScanOperateHint = view;
        // The debouncing listener filters out rapid repeat clicks and then calls onViewClicked,
        // which acts on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.flashlight, "method 'onViewClicked'");
        viewFlashlight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WcScanActivity target = this.target;
        // A second call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mZXingView = null;
        target.toolbar = null;
        target.tvScanAmount = null;
        target.scanHint = null;
        target.scanOperateHint = null;

        // Removing the listeners stops the views from holding references back to the activity.
        viewScanOperateHint.setOnClickListener(null);
        viewScanOperateHint = null;
        viewFlashlight.setOnClickListener(null);
        viewFlashlight = null;
    }
}
