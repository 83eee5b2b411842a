/*
 * Assigns the name input and the shop-name text view of AddPayCodeActivity from the source view,
 * and clears them again on unbind. Each lookup throws if the view is missing or has a different
 * type.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;

public class AddPayCodeActivity_ViewBinding implements Unbinder {
    private AddPayCodeActivity target;

    @UiThread
    public AddPayCodeActivity_ViewBinding(AddPayCodeActivity target, View source) {
        this.target = target;

        target.etEditinfo = Utils.findRequiredViewAsType(source, R.id.et_editinfo, "field 'etEditinfo'", EditText.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddPayCodeActivity target = this.target;
        // The field is copied to a local and then nulled, so only the first unbind clears the
        // views and any repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etEditinfo = null;
        target.tvShopName = null;
    }
}
