/*
 * Binds the activity's toolbar and content frame from the given root view and clears them again on
 * unbind; unbind works once, and a second call throws.
 */
package com.sollavo.widelypaycashier.business.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity activity;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.activity = target;

    // Throws if either view is missing or has another type, naming the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MwToolbar.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind hits the check above.
    activity = null;

    target.toolbar = null;
    target.flContent = null;
  }
}
