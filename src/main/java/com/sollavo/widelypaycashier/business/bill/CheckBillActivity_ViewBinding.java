/*
 * Connects CheckBillActivity's annotated fields and click method to the inflated layout, and is
 * created by ButterKnife.bind in the activity's onCreate. The constructor looks up each required
 * view under source, casts it and stores it into the activity's package-private fields. For the
 * eight clickable views it installs a debouncing listener that forwards to onViewClicked. Those
 * eight views are also kept here so that unbind can detach their listeners and drop every
 * reference, after which the activity's bound fields are null.
 */
package com.sollavo.widelypaycashier.business.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;

public class CheckBillActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private CheckBillActivity target;

    /**
     * These views received click listeners and are kept only so that unbind can remove them.
     */
    private View viewSelectDay;
    private View viewSelectMonth;
    private View viewAgo;
    private View viewTime;
    private View viewLater;
    private View viewExplain1;
    private View viewExplain2;
    private View viewExplain3;

    /**
     * A lookup fails with an error naming the field or method when a required id is absent from
     * source, and the description strings exist for that message.
     */
    @UiThread
    public CheckBillActivity_ViewBinding(final CheckBillActivity target, View source) {
        this.target = target;

        View view;
        // A view that is both a field and a click target is found once with findRequiredView, then
        // cast, then given its listener.
        view = Utils.findRequiredView(source, R.id.tv_select_day, "field 'tvSelectDay' and method 'onViewClicked'");
        target.tvSelectDay = Utils.castView(view, R.id.tv_select_day, "field 'tvSelectDay'", TextView.class);
        viewSelectDay = view;
        // DebouncingOnClickListener suppresses repeat clicks that arrive before it re-enables
        // itself, so a quick double tap on a step button changes offset once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_month, "field 'tvSelectMonth' and method 'onViewClicked'");
        target.tvSelectMonth = Utils.castView(view, R.id.tv_select_month, "field 'tvSelectMonth'", TextView.class);
        viewSelectMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only views use findRequiredViewAsType, which finds and casts in one step and
        // attaches no listener.
        target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTimes'", TextView.class);
        target.tvPriceIncome = Utils.findRequiredViewAsType(source, R.id.tv_price_income, "field 'tvPriceIncome'", TextView.class);
        target.tvPriceReceipt = Utils.findRequiredViewAsType(source, R.id.tv_price_receipt, "field 'tvPriceReceipt'", TextView.class);
        target.tvPriceWeixinIncome = Utils.findRequiredViewAsType(source, R.id.tv_price_weixin_income, "field 'tvPriceWeixinIncome'", TextView.class);
        target.tvPriceWeixinReceipt = Utils.findRequiredViewAsType(source, R.id.tv_price_weixin_receipt, "field 'tvPriceWeixinReceipt'", TextView.class);
        target.tvPriceAliIncome = Utils.findRequiredViewAsType(source, R.id.tv_price_ali_income, "field 'tvPriceAliIncome'", TextView.class);
        target.tvPriceAliReceipt = Utils.findRequiredViewAsType(source, R.id.tv_price_ali_receipt, "field 'tvPriceAliReceipt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_ago, "field 'tvAgo' and method 'onViewClicked'");
        target.tvAgo = Utils.castView(view, R.id.tv_ago, "field 'tvAgo'", TextView.class);
        viewAgo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
        target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        viewTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_later, "field 'tvLater' and method 'onViewClicked'");
        target.tvLater = Utils.castView(view, R.id.tv_later, "field 'tvLater'", TextView.class);
        viewLater = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The explanation views have no field in the activity, so only their listener is bound and
        // the view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_explain1, "method 'onViewClicked'");
        viewExplain1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_explain2, "method 'onViewClicked'");
        viewExplain2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_explain3, "method 'onViewClicked'");
        viewExplain3 = view;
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
        CheckBillActivity target = this.target;
        // Calling unbind a second time throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any access to these fields in the activity sees null.
        target.tvSelectDay = null;
        target.tvSelectMonth = null;
        target.tvTimes = null;
        target.tvPriceIncome = null;
        target.tvPriceReceipt = null;
        target.tvPriceWeixinIncome = null;
        target.tvPriceWeixinReceipt = null;
        target.tvPriceAliIncome = null;
        target.tvPriceAliReceipt = null;
        target.tvAgo = null;
        target.tvTime = null;
        target.tvLater = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        viewSelectDay.setOnClickListener(null);
        viewSelectDay = null;
        viewSelectMonth.setOnClickListener(null);
        viewSelectMonth = null;
        viewAgo.setOnClickListener(null);
        viewAgo = null;
        viewTime.setOnClickListener(null);
        viewTime = null;
        viewLater.setOnClickListener(null);
        viewLater = null;
        viewExplain1.setOnClickListener(null);
        viewExplain1 = null;
        viewExplain2.setOnClickListener(null);
        viewExplain2 = null;
        viewExplain3.setOnClickListener(null);
        viewExplain3 = null;
    }
}
