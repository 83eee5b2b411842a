/*
 * ButterKnife view binding for WXPushFragment. The constructor fills the fragment's image and
 * layout fields from the inflated view and wires the save-photo text to onViewClicked, and unbind
 * undoes all of it.
 */
package com.sollavo.widelypaycashier.business.set.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;

public class WXPushFragment_ViewBinding implements Unbinder {
  private WXPushFragment target;

  private View viewSavePhoto;

  @UiThread
  public WXPushFragment_ViewBinding(final WXPushFragment target, View source) {
    this.target = target;

    View view;
    target.ivSaveQrCode = Utils.findRequiredViewAsType(source, R.id.iv_save_qr_code, "field 'ivSaveQrCode'", ImageView.class);
    target.clSave = Utils.findRequiredViewAsType(source, R.id.cl_save, "field 'clSave'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_save_photo, "method 'onViewClicked'");
    // Kept in a field so unbind can remove this listener; the debouncing listener ignores rapid
    // repeat taps.
    viewSavePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WXPushFragment target = this.target;
    // A null target marks a finished unbind, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSaveQrCode = null;
    target.clSave = null;

    viewSavePhoto.setOnClickListener(null);
    viewSavePhoto = null;
  }
}
