/*
 * Connects the two buy buttons in DeviceGuideFragment's layout to its onViewClicked method and
 * disconnects them again. Each button gets a DebouncingOnClickListener that forwards the clicked
 * view, so onViewClicked can switch on its id. unbind clears the target and both listeners, and a
 * second call throws.
 */
package com.sollavo.widelypaycashier.business.set.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;

public class DeviceGuideFragment_ViewBinding implements Unbinder {
  private DeviceGuideFragment target;

  private View viewTvBuyPos;

  private View viewTvBuyVoice;

  @UiThread
  public DeviceGuideFragment_ViewBinding(final DeviceGuideFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the root; the text names the bound method
    // for that error.
    view = Utils.findRequiredView(source, R.id.tv_buy_pos, "method 'onViewClicked'");
    viewTvBuyPos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_voice, "method 'onViewClicked'");
    viewTvBuyVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewTvBuyPos.setOnClickListener(null);
    viewTvBuyPos = null;
    viewTvBuyVoice.setOnClickListener(null);
    viewTvBuyVoice = null;
  }
}
