/*
 * Binds the code name text, the on-screen QR image and the save button of CodeDetailFragment, and
 * routes save-button clicks to onViewClicked through a debouncing listener. unbind nulls those
 * three fields and removes the listener, so the fragment must not touch them after onDestroyView.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;

public class CodeDetailFragment_ViewBinding implements Unbinder {
    private CodeDetailFragment target;

    private View saveMobileView;

    @UiThread
    public CodeDetailFragment_ViewBinding(final CodeDetailFragment target, View source) {
        this.target = target;

        View view;
        target.tvCodeName = Utils.findRequiredViewAsType(source, R.id.tv_codeName, "field 'tvCodeName'", TextView.class);
        target.ivPayCode = Utils.findRequiredViewAsType(source, R.id.iv_pay_code, "field 'ivPayCode'", ImageView.class);
        // The save button is looked up once as a plain view and then cast for the field, so one
        // lookup serves both the field and the click method. The description names both in any
        // missing-view error.
        view = Utils.findRequiredView(source, R.id.btn_save_mobile, "field 'btnSaveMobile' and method 'onViewClicked'");
        target.btnSaveMobile = Utils.castView(view, R.id.btn_save_mobile, "field 'btnSaveMobile'", Button.class);
        saveMobileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CodeDetailFragment target = this.target;
        // A second unbind throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.tvCodeName = null;
        target.ivPayCode = null;
        target.btnSaveMobile = null;

        // Removing the listener drops the anonymous class that captured the fragment, so the
        // button no longer refers to it.
        saveMobileView.setOnClickListener(null);
        saveMobileView = null;
    }
}
