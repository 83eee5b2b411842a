/*
 * Finds the three input fields and two buttons of AddCashierFragment in the inflated view and
 * assigns them to its fields. Clicks on both buttons go to onViewClicked(View), which branches on
 * the view id. unbind clears those fields and detaches the listeners, and it throws if called a
 * second time.
 */
package com.sollavo.widelypaycashier.business.set.cashier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;

public class AddCashierFragment_ViewBinding implements Unbinder {
    private AddCashierFragment target;

    /**
     * These hold the clickable views so that unbind can still remove their listeners after the
     * fragment's own fields are nulled.
     */
    private View tvGetcodeView;
    private View tvAddView;

    @UiThread
    public AddCashierFragment_ViewBinding(final AddCashierFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type throws at once, naming the field from the quoted text.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
        target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
        tvGetcodeView = view;
        // Debounced so a rapid second tap is dropped, which matters because a tap here can start a
        // code request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
        target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
        tvAddView = view;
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
        AddCashierFragment target = this.target;
        // A second unbind throws, since the first one sets target to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etName = null;
        target.etPhone = null;
        target.etCode = null;
        target.tvGetcode = null;
        target.tvAdd = null;

        tvGetcodeView.setOnClickListener(null);
        tvGetcodeView = null;
        tvAddView.setOnClickListener(null);
        tvAddView = null;
    }
}
