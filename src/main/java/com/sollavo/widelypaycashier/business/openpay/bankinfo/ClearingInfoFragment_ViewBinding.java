/*
 * Binds the clearing-info layout to fields of ClearingInfoFragment and sends clicks on nine of its
 * views to the fragment's single onViewClicked, passing the clicked View. The constructor runs on
 * the UI thread after the layout has been inflated. Each lookup is required, so a missing id or a
 * wrong view type throws, and the quoted description names the field or method involved. unbind
 * undoes the constructor: it nulls each fragment field it set, removes each click listener and
 * drops the view references. unbind may be called only once.
 */
package com.sollavo.widelypaycashier.business.openpay.bankinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.openpay.IDCardView;
import com.sollavo.widelypaycashier.business.openpay.OpenProgressView;

public class ClearingInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null here marks the binding as already
     * released.
     */
    private ClearingInfoFragment target;

    /**
     * These click-bound views are kept only so unbind can detach their listeners. The two hint
     * views have no fragment field at all.
     */
    private View bankView;
    private View submitView;
    private View bankcardVerifyView;
    private View photoView;
    private View areaView;
    private View bankBranchView;
    private View bankAreaView;
    private View hintPhoneView;
    private View hintWxView;

    @UiThread
    public ClearingInfoFragment_ViewBinding(ClearingInfoFragment target, View source) {
        this.target = target;

        target.mwToolbar = Utils.findRequiredViewAsType(source, R.id.mwToolbar, "field 'mwToolbar'", MwToolbar.class);
        target.openProgressView = Utils.findRequiredViewAsType(source, R.id.openProgressView, "field 'openProgressView'", OpenProgressView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdcard'", EditText.class);
        target.etShopPhone = Utils.findRequiredViewAsType(source, R.id.et_shop_phone, "field 'etShopPhone'", EditText.class);
        // Reused for each click-bound lookup: findRequiredView fetches a plain View, castView
        // checks its type for the fragment field, and the same View then gets the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_bank, "field 'tvBank' and method 'onViewClicked'");
        target.tvBank = Utils.castView(view, R.id.tv_bank, "field 'tvBank'", TextView.class);
        bankView = view;
        // The debouncing listener ignores repeat clicks until a re-enable posted to the main
        // thread has run, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The submit view shares the same handler as every other clickable view; the fragment has
        // to tell them apart by the View it receives.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.icvShopHead = Utils.findRequiredViewAsType(source, R.id.icv_shop_head, "field 'icvShopHead'", IDCardView.class);
        target.icvShopPhotoOne = Utils.findRequiredViewAsType(source, R.id.icv_shop_photo_one, "field 'icvShopPhotoOne'", IDCardView.class);
        target.icvShopPhotoTwo = Utils.findRequiredViewAsType(source, R.id.icv_shop_photo_two, "field 'icvShopPhotoTwo'", IDCardView.class);
        view = Utils.findRequiredView(source, R.id.tv_bankcard_verify, "field 'tvBankcardVerify' and method 'onViewClicked'");
        target.tvBankcardVerify = Utils.castView(view, R.id.tv_bankcard_verify, "field 'tvBankcardVerify'", TextView.class);
        bankcardVerifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clearing_photo, "field 'ivPhoto' and method 'onViewClicked'");
        target.ivPhoto = Utils.castView(view, R.id.iv_clearing_photo, "field 'ivPhoto'", ImageView.class);
        photoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
        target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
        areaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bank_branch, "field 'tvBankBranch' and method 'onViewClicked'");
        target.tvBankBranch = Utils.castView(view, R.id.tv_bank_branch, "field 'tvBankBranch'", TextView.class);
        bankBranchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bank_area, "field 'tvBankArea' and method 'onViewClicked'");
        target.tvBankArea = Utils.castView(view, R.id.tv_bank_area, "field 'tvBankArea'", TextView.class);
        bankAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Both containers are bound as plain ViewGroup, so any layout class used in the XML fits.
        target.llBankBranch = Utils.findRequiredViewAsType(source, R.id.ll_bank_branch, "field 'llBankBranch'", ViewGroup.class);
        target.llBankArea = Utils.findRequiredViewAsType(source, R.id.ll_bank_area, "field 'llBankArea'", ViewGroup.class);
        target.etShopAddress = Utils.findRequiredViewAsType(source, R.id.et_shop_address, "field 'etShopAddress'", EditText.class);
        target.etShopName = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'etShopName'", EditText.class);
        // Only a listener is attached to this view; it is not stored in the fragment.
        view = Utils.findRequiredView(source, R.id.tv_hint_phone, "method 'onViewClicked'");
        hintPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Like the phone hint, this view is kept only in hintWxView for later listener removal.
        view = Utils.findRequiredView(source, R.id.tv_hint_wx, "method 'onViewClicked'");
        hintWxView = view;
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
        // Reading target into a local and nulling the field first makes a second unbind call
        // throw, instead of clearing the fields again.
        ClearingInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's fields lets the destroyed view hierarchy be collected while the
        // fragment instance itself lives on.
        target.mwToolbar = null;
        target.openProgressView = null;
        target.tvName = null;
        target.tvIdcard = null;
        target.etShopPhone = null;
        target.tvBank = null;
        target.tvSubmit = null;
        target.icvShopHead = null;
        target.icvShopPhotoOne = null;
        target.icvShopPhotoTwo = null;
        target.tvBankcardVerify = null;
        target.ivPhoto = null;
        target.tvArea = null;
        target.tvBankBranch = null;
        target.tvBankArea = null;
        target.llBankBranch = null;
        target.llBankArea = null;
        target.etShopAddress = null;
        target.etShopName = null;

        // Each anonymous listener captured the fragment, so detaching it removes the last link
        // from these views back to the fragment.
        bankView.setOnClickListener(null);
        bankView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        bankcardVerifyView.setOnClickListener(null);
        bankcardVerifyView = null;
        photoView.setOnClickListener(null);
        photoView = null;
        areaView.setOnClickListener(null);
        areaView = null;
        bankBranchView.setOnClickListener(null);
        bankBranchView = null;
        bankAreaView.setOnClickListener(null);
        bankAreaView = null;
        hintPhoneView.setOnClickListener(null);
        hintPhoneView = null;
        hintWxView.setOnClickListener(null);
        hintWxView = null;
    }
}
