/*
 * Binds and releases ShopSelectFragment's three ButterKnife view fields. The constructor finds
 * each id in the inflated view and casts it, failing with the quoted field name if the view is
 * missing. unbind nulls those fields and may run only once.
 */
package com.sollavo.widelypaycashier.business.shoplist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

public class ShopSelectFragment_ViewBinding implements Unbinder {
    private ShopSelectFragment target;

    @UiThread
    public ShopSelectFragment_ViewBinding(ShopSelectFragment target, View source) {
        this.target = target;

        target.mwToolbar = Utils.findRequiredViewAsType(source, R.id.mwToolbar, "field 'mwToolbar'", MwToolbar.class);
        target.viewShopSearch = Utils.findRequiredViewAsType(source, R.id.view_shop_search, "field 'viewShopSearch'", ShopSearchView.class);
        target.btnBuildShop = Utils.findRequiredViewAsType(source, R.id.btn_build_shop, "field 'btnBuildShop'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopSelectFragment target = this.target;
        // A second unbind throws instead of doing nothing, since target was cleared by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mwToolbar = null;
        target.viewShopSearch = null;
        target.btnBuildShop = null;
    }
}
