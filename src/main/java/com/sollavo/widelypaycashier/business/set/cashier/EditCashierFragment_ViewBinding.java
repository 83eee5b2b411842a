/*
 * Looks up EditCashierFragment's name and phone views in the given root and puts them into the
 * fragment's fields. A debounced click on the save view calls onViewClicked. unbind undoes all of
 * this once.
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

/**
 * Binds EditCashierFragment's name input and phone text, and routes tv_save to onViewClicked.
 */
public class EditCashierFragment_ViewBinding implements Unbinder {
    private EditCashierFragment target;

    private View tvSaveView;

    @UiThread
    public EditCashierFragment_ViewBinding(final EditCashierFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has another type, and the message names the
        // field.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
        tvSaveView = view;
        // The debouncing listener lets a quick double tap reach onViewClicked only once.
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
        EditCashierFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind hit the exception above.
        this.target = null;

        target.etName = null;
        target.tvPhone = null;

        // Removing the listener stops the save view from keeping the fragment reachable.
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
    }
}
