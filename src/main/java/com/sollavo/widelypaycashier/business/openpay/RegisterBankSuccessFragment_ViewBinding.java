/*
 * Binds the four view fields of RegisterBankSuccessFragment from its inflated layout and routes
 * taps on tv_finish to onViewClicked. ButterKnife.bind creates it from the fragment's onCreateView
 * and returns it as the Unbinder that onDestroyView later calls; unbind clears the fields and the
 * click listener so the views no longer point back at the fragment.
 */
package com.sollavo.widelypaycashier.business.openpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

public class RegisterBankSuccessFragment_ViewBinding implements Unbinder {
  private RegisterBankSuccessFragment target;

  private View finishView;

  @UiThread
  public RegisterBankSuccessFragment_ViewBinding(final RegisterBankSuccessFragment target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mwToolbar = Utils.findRequiredViewAsType(source, R.id.mwToolbar, "field 'mwToolbar'", MwToolbar.class);
    target.openProgressView = Utils.findRequiredViewAsType(source, R.id.openProgressView, "field 'openProgressView'", OpenProgressView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    View view;
    // One lookup feeds both the field and the click listener, and the view is kept so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    finishView = view;
    // A debouncing listener ignores a second tap arriving in quick succession, so onViewClicked
    // does not finish the activity or post the event twice.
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
    RegisterBankSuccessFragment target = this.target;
    // Guards against a second unbind, which would otherwise hit a null finishView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mwToolbar = null;
    target.openProgressView = null;
    target.tvStatus = null;
    target.tvFinish = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
