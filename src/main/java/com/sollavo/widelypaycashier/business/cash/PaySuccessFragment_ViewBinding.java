/*
 * Connects PaySuccessFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it into the fragment's fields, and routes clicks on tv_back and tv_again to
 * onViewClicked. unbind reverses all of that exactly once, nulling the fields and removing the
 * listeners from the two views it kept.
 */
package com.sollavo.widelypaycashier.business.cash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;

public class PaySuccessFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private PaySuccessFragment target;

    /**
     * Both click targets are kept only so that unbind can remove their listeners.
     */
    private View backView;
    private View againView;

    @UiThread
    public PaySuccessFragment_ViewBinding(final PaySuccessFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is missing from the
        // layout, and the quoted field name appears in that message.
        target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
        target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
        target.tvOrderTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_total_price, "field 'tvOrderTotalPrice'", TextView.class);
        target.tvOrderReceivable = Utils.findRequiredViewAsType(source, R.id.tv_order_receivable, "field 'tvOrderReceivable'", TextView.class);
        target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvOrderPayType = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_type, "field 'tvOrderPayType'", TextView.class);
        target.llDiscount = Utils.findRequiredViewAsType(source, R.id.ll_discount, "field 'llDiscount'", LinearLayout.class);
        target.tvOrderCashier = Utils.findRequiredViewAsType(source, R.id.tv_order_cashier, "field 'tvOrderCashier'", TextView.class);
        target.rlOrderCashier = Utils.findRequiredViewAsType(source, R.id.rl_order_cashier, "field 'rlOrderCashier'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
        backView = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly, using one flag shared
        // by all such listeners. A fast double tap, even across the two buttons, therefore reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_again, "method 'onViewClicked'");
        againView = view;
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
        PaySuccessFragment target = this.target;
        // A binding can be released only once; the second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDescribe = null;
        target.tvOrderNum = null;
        target.tvOrderTotalPrice = null;
        target.tvOrderReceivable = null;
        target.tvOrderType = null;
        target.tvTime = null;
        target.tvOrderPayType = null;
        target.llDiscount = null;
        target.tvOrderCashier = null;
        target.rlOrderCashier = null;

        // Removing the listeners drops the views' references to the fragment that the listeners
        // capture.
        backView.setOnClickListener(null);
        backView = null;
        againView.setOnClickListener(null);
        againView = null;
    }
}
