/*
 * Looks up each view ShopMgFragment needs in the inflated source view and stores it in the
 * fragment's fields. Clicks on the modify text and on the shop-info row both go to the fragment's
 * single onViewClicked(View). unbind reverses this by clearing the fields and detaching both
 * listeners. It may run only once per binding, because a second call finds target null and throws.
 */
package com.sollavo.widelypaycashier.business.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

public class ShopMgFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which treats null as the sign that the bindings
     * were already cleared.
     */
    private ShopMgFragment target;

    private View tvModifyView;
    /**
     * The shop-info row is not stored on the fragment, so this is the only reference to it, kept
     * so that unbind can detach its listener.
     */
    private View rlShopInfoView;

    @UiThread
    public ShopMgFragment_ViewBinding(final ShopMgFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws at once if the id is absent from source or the view has another type,
        // and the quoted text names the field in that error.
        target.mwToolbar = Utils.findRequiredViewAsType(source, R.id.mwToolbar, "field 'mwToolbar'", MwToolbar.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvSuggest = Utils.findRequiredViewAsType(source, R.id.tv_suggest, "field 'tvSuggest'", TextView.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        target.tvStatusString = Utils.findRequiredViewAsType(source, R.id.tv_statusString, "field 'tvStatusString'", TextView.class);
        target.tvBank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tvBank'", TextView.class);
        target.rlBankInfo = Utils.findRequiredViewAsType(source, R.id.rl_bank_info, "field 'rlBankInfo'", RelativeLayout.class);
        // tv_modify is both a field and a click target, so it is looked up once as a plain View,
        // then cast for the field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_modify, "field 'tvModify' and method 'onViewClicked'");
        target.tvModify = Utils.castView(view, R.id.tv_modify, "field 'tvModify'", TextView.class);
        tvModifyView = view;
        // Both listeners call the same onViewClicked, so the fragment has to tell the views apart
        // by getId(). The debouncing listener drops a repeat tap that arrives before the previous
        // one is re-enabled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_shop_info, "method 'onViewClicked'");
        rlShopInfoView = view;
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
        ShopMgFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mwToolbar = null;
        target.ivBg = null;
        target.ivStatus = null;
        target.tvStatus = null;
        target.tvSuggest = null;
        target.tvReason = null;
        target.tvStatusString = null;
        target.tvBank = null;
        target.rlBankInfo = null;
        target.tvModify = null;

        // Removing the listeners drops the anonymous classes' hold on the fragment, which they
        // capture as the final target.
        tvModifyView.setOnClickListener(null);
        tvModifyView = null;
        rlShopInfoView.setOnClickListener(null);
        rlShopInfoView = null;
    }
}
