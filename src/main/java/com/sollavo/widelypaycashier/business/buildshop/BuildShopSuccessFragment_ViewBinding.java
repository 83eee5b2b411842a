/*
 * Binds BuildShopSuccessFragment's toolbar field and routes taps on tv_open_pay and tv_finish to
 * onViewClicked, each through a listener that ignores rapid repeat taps. A missing view makes the
 * constructor throw. unbind clears the toolbar field and both listeners and throws if called a
 * second time. The fragment calls it from onDestroyView.
 */
package com.sollavo.widelypaycashier.business.buildshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

public class BuildShopSuccessFragment_ViewBinding implements Unbinder {
  private BuildShopSuccessFragment target;

  private View openPayClick;

  private View finishClick;

  @UiThread
  public BuildShopSuccessFragment_ViewBinding(final BuildShopSuccessFragment target, View source) {
    this.target = target;

    target.mwToolbar = Utils.findRequiredViewAsType(source, R.id.mwToolbar, "field 'mwToolbar'", MwToolbar.class);
    View view;
    // These two ids have no field. The views are kept only so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.tv_open_pay, "method 'onViewClicked'");
    openPayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onViewClicked'");
    finishClick = view;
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
    BuildShopSuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mwToolbar = null;

    // Detaching the listeners stops these views from holding the fragment.
    openPayClick.setOnClickListener(null);
    openPayClick = null;
    finishClick.setOnClickListener(null);
    finishClick = null;
  }
}
