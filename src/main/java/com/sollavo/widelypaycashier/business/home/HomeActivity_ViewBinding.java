/*
 * Connects HomeActivity's view fields and click handling to an inflated layout, and later undoes
 * that link. The constructor looks up each view by id in source and assigns the typed ones to
 * fields on target. For ten clickable views it keeps the view in a field of its own and attaches a
 * debouncing listener that forwards to target.onClick. unbind reverses this: it nulls the target
 * fields, removes every listener and drops the held views. A second call to unbind throws instead
 * of running again.
 */
package com.sollavo.widelypaycashier.business.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; unbind checks for that null to detect a second call.
     */
    private HomeActivity target;

    /**
     * Click targets kept here only so unbind can remove their listeners. The ones bound just for
     * the method (iv_set, tv_cashier, fl_cashier and others) have no field on target, so these are
     * their only references.
     */
    private View viewSwitchShop;
    private View viewOrderInfo;
    private View viewSet;
    private View viewCashier;
    private View viewCashierFrame;
    private View viewCashierCode;
    private View viewPayStreams;
    private View viewPayStreamsFrame;
    private View viewReport;
    private View viewShop;

    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception when the id is absent from source or the view
        // has another class. The quoted text names the field in that error message.
        target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
        target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
        target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
        // One lookup serves both the field cast and the listener. The description names both roles
        // so a failure message shows why the view was required.
        view = Utils.findRequiredView(source, R.id.tv_switch_shop, "field 'tvSwitchShop' and method 'onClick'");
        target.tvSwitchShop = Utils.castView(view, R.id.tv_switch_shop, "field 'tvSwitchShop'", TextView.class);
        viewSwitchShop = view;
        // The debouncing listener ignores a click that arrives before it re-enables itself on the
        // main thread, so a fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener calls the same target.onClick. Any branching there must use the
                // view passed in, not which listener fired.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_order_info, "field 'llOrderInfo' and method 'onClick'");
        target.llOrderInfo = Utils.castView(view, R.id.ll_order_info, "field 'llOrderInfo'", LinearLayout.class);
        viewOrderInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The swipe_layout view is bound as a SmartRefreshLayout, whatever the field name
        // suggests.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout,
                "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
        target.materialHeader = Utils.findRequiredViewAsType(source, R.id.materialHeader,
                "field 'materialHeader'", MaterialHeader.class);
        target.llStreamsandreport = Utils.findRequiredViewAsType(source, R.id.ll_streamsandreport,
                "field 'llStreamsandreport'", LinearLayout.class);
        // Bound only for its click handler. No field on target receives it, and viewSet exists
        // only so unbind can clear the listener.
        view = Utils.findRequiredView(source, R.id.iv_set, "method 'onClick'");
        viewSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cashier, "method 'onClick'");
        viewCashier = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The frame and the text view both call the same onClick, so a tap on either one reaches
        // the handler.
        view = Utils.findRequiredView(source, R.id.fl_cashier, "method 'onClick'");
        viewCashierFrame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cashier_code, "method 'onClick'");
        viewCashierCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay_streams, "method 'onClick'");
        viewPayStreams = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_pay_streams, "method 'onClick'");
        viewPayStreamsFrame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_report, "method 'onClick'");
        viewReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_shop, "method 'onClick'");
        viewShop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so this.target can be cleared first while the activity's fields are
        // still nulled through the copy.
        HomeActivity target = this.target;
        // Stops a repeated unbind from calling setOnClickListener on views that were already set
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTop = null;
        target.tvOrderPrice = null;
        target.tvOrderNum = null;
        target.tvSwitchShop = null;
        target.llOrderInfo = null;
        target.swipeRefreshLayout = null;
        target.materialHeader = null;
        target.llStreamsandreport = null;

        // Removing the listener drops the anonymous class, which captures target. Only after that
        // is the view reference itself cleared.
        viewSwitchShop.setOnClickListener(null);
        viewSwitchShop = null;
        viewOrderInfo.setOnClickListener(null);
        viewOrderInfo = null;
        viewSet.setOnClickListener(null);
        viewSet = null;
        viewCashier.setOnClickListener(null);
        viewCashier = null;
        viewCashierFrame.setOnClickListener(null);
        viewCashierFrame = null;
        viewCashierCode.setOnClickListener(null);
        viewCashierCode = null;
        viewPayStreams.setOnClickListener(null);
        viewPayStreams = null;
        viewPayStreamsFrame.setOnClickListener(null);
        viewPayStreamsFrame = null;
        viewReport.setOnClickListener(null);
        viewReport = null;
        viewShop.setOnClickListener(null);
        viewShop = null;
    }
}
