/*
 * Binds EditShopActivity's view fields to views found by id under a given root view, and routes
 * clicks on the area text and the head row to onViewClicked. Every lookup is required, so a layout
 * that lacks any of these ids makes the constructor fail. unbind reverses all of this and can
 * succeed only once per binding.
 */
package com.sollavo.widelypaycashier.business.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.openpay.IDCardView;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditShopActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private EditShopActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View viewTvArea;

  private View viewRlHead;

  @UiThread
  public EditShopActivity_ViewBinding(final EditShopActivity target, View source) {
    this.target = target;

    View view;
    target.mwToolbar = Utils.findRequiredViewAsType(source, R.id.mwToolbar, "field 'mwToolbar'", MwToolbar.class);
    target.llBuildHint = Utils.findRequiredViewAsType(source, R.id.ll_build_hint, "field 'llBuildHint'", LinearLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.etShopName = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'etShopName'", EditText.class);
    // tv_area is looked up once as a plain View, so the same object becomes both the tvArea field
    // and a click source.
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    viewTvArea = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etShopAddress = Utils.findRequiredViewAsType(source, R.id.et_shop_address, "field 'etShopAddress'", EditText.class);
    target.etShopPhone = Utils.findRequiredViewAsType(source, R.id.et_shop_phone, "field 'etShopPhone'", EditText.class);
    target.icvShopHead = Utils.findRequiredViewAsType(source, R.id.icv_shop_head, "field 'icvShopHead'", IDCardView.class);
    target.icvShopPhotoOne = Utils.findRequiredViewAsType(source, R.id.icv_shop_photo_one, "field 'icvShopPhotoOne'", IDCardView.class);
    target.icvShopPhotoTwo = Utils.findRequiredViewAsType(source, R.id.icv_shop_photo_two, "field 'icvShopPhotoTwo'", IDCardView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    // rl_head has no field of its own; the view is kept only for its click listener.
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'onViewClicked'");
    viewRlHead = view;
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
    EditShopActivity target = this.target;
    // A second call fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mwToolbar = null;
    target.llBuildHint = null;
    target.ivHead = null;
    target.etShopName = null;
    target.tvArea = null;
    target.etShopAddress = null;
    target.etShopPhone = null;
    target.icvShopHead = null;
    target.icvShopPhotoOne = null;
    target.icvShopPhotoTwo = null;
    target.tvSubmit = null;

    // Removing the listeners drops the references from the views back to the activity.
    viewTvArea.setOnClickListener(null);
    viewTvArea = null;
    viewRlHead.setOnClickListener(null);
    viewRlHead = null;
  }
}
