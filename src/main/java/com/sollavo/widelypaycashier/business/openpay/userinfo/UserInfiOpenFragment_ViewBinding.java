/*
 * Connects each bound field of UserInfiOpenFragment to its view in the inflated layout and routes
 * clicks on the two date rows and the submit button to onViewClicked. The constructor sets the
 * fields and listeners. unbind undoes this once: it clears the fragment's fields, detaches the
 * listeners and drops its own references.
 */
package com.sollavo.widelypaycashier.business.openpay.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.openpay.IDCardView;
import com.sollavo.widelypaycashier.business.openpay.OpenProgressView;

/**
 * Holds the fragment and the three clickable views so that unbind can detach their listeners;
 * target is null once unbound.
 */
public class UserInfiOpenFragment_ViewBinding implements Unbinder {
    private UserInfiOpenFragment target;
    private View viewSubmit;
    private View viewIdcardStrat;
    private View viewIdcardEnd;

    @UiThread
    public UserInfiOpenFragment_ViewBinding(final UserInfiOpenFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field when the id is missing from
        // the layout or the view has another type, so a layout change shows up here at bind time.
        target.mwToolbar = Utils.findRequiredViewAsType(source, R.id.mwToolbar, "field 'mwToolbar'", MwToolbar.class);
        target.openProgressView = Utils.findRequiredViewAsType(source, R.id.openProgressView, "field 'openProgressView'", OpenProgressView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
        target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdcard'", EditText.class);
        // A view that is both a field and a click target is found once, cast to the field's type,
        // kept for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_idcard_strat, "field 'tvIdcardStrat' and method 'onViewClicked'");
        target.tvIdcardStrat = Utils.castView(view, R.id.tv_idcard_strat, "field 'tvIdcardStrat'", TextView.class);
        viewIdcardStrat = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_idcard_end, "field 'tvIdcardEnd' and method 'onViewClicked'");
        target.tvIdcardEnd = Utils.castView(view, R.id.tv_idcard_end, "field 'tvIdcardEnd'", TextView.class);
        viewIdcardEnd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        target.iDCardViewFront = Utils.findRequiredViewAsType(source, R.id.iDCardView_front, "field 'iDCardViewFront'", IDCardView.class);
        target.iDCardViewReverse = Utils.findRequiredViewAsType(source, R.id.iDCardView_reverse, "field 'iDCardViewReverse'", IDCardView.class);
        target.iDCardViewMan = Utils.findRequiredViewAsType(source, R.id.iDCardView_man, "field 'iDCardViewMan'", IDCardView.class);
        target.llIdcardStrat = Utils.findRequiredViewAsType(source, R.id.ll_idcard_strat, "field 'llIdcardStrat'", LinearLayout.class);
        target.llIdcardEnd = Utils.findRequiredViewAsType(source, R.id.ll_idcard_end, "field 'llIdcardEnd'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UserInfiOpenFragment target = this.target;
        // A second unbind throws, so each bind must be unbound exactly once; the fragment does
        // this in onDestroyView.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Once the fields are cleared, any fragment code that still touches these views after
            // unbind gets null.
            target.mwToolbar = null;
            target.openProgressView = null;
            target.tvName = null;
            target.tvPhone = null;
            target.tvIdcard = null;
            target.tvIdcardStrat = null;
            target.tvIdcardEnd = null;
            target.tvSubmit = null;
            target.iDCardViewFront = null;
            target.iDCardViewReverse = null;
            target.iDCardViewMan = null;
            target.llIdcardStrat = null;
            target.llIdcardEnd = null;
            // The listeners capture the fragment, so they are removed before the references to
            // their views are dropped.
            this.viewIdcardStrat.setOnClickListener(null);
            this.viewIdcardStrat = null;
            this.viewIdcardEnd.setOnClickListener(null);
            this.viewIdcardEnd = null;
            this.viewSubmit.setOnClickListener(null);
            this.viewSubmit = null;
        }
    }
}
