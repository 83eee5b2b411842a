/*
 * Connects the layout's views to BuildShopActivity's annotated fields and routes clicks on
 * tv_area, tv_submit and rl_head to onViewClicked. The constructor looks up each view in source
 * and fails if one is absent or of the wrong type. unbind reverses this by clearing the fields and
 * detaching the three click listeners. The clickable views are kept in their own fields so that
 * unbind can reach them.
 */
package com.sollavo.widelypaycashier.business.buildshop;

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

public class BuildShopActivity_ViewBinding implements Unbinder {
  private BuildShopActivity target;

  private View tvAreaClick;

  private View tvSubmitClick;

  private View rlHeadClick;

  @UiThread
  public BuildShopActivity_ViewBinding(final BuildShopActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not the named class, so
    // the layout must contain every bound id.
    target.mwToolbar = Utils.findRequiredViewAsType(source, R.id.mwToolbar, "field 'mwToolbar'", MwToolbar.class);
    target.llBuildHint = Utils.findRequiredViewAsType(source, R.id.ll_build_hint, "field 'llBuildHint'", LinearLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.etShopName = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'etShopName'", EditText.class);
    // tv_area is both a field and a click target, so it is found once, cast, and then given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaClick = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etShopAddress = Utils.findRequiredViewAsType(source, R.id.et_shop_address, "field 'etShopAddress'", EditText.class);
    target.etShopPhone = Utils.findRequiredViewAsType(source, R.id.et_shop_phone, "field 'etShopPhone'", EditText.class);
    target.icvShopHead = Utils.findRequiredViewAsType(source, R.id.icv_shop_head, "field 'icvShopHead'", IDCardView.class);
    target.icvShopPhotoOne = Utils.findRequiredViewAsType(source, R.id.icv_shop_photo_one, "field 'icvShopPhotoOne'", IDCardView.class);
    target.icvShopPhotoTwo = Utils.findRequiredViewAsType(source, R.id.icv_shop_photo_two, "field 'icvShopPhotoTwo'", IDCardView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_head has no field, only the click binding.
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'onViewClicked'");
    rlHeadClick = view;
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
    BuildShopActivity target = this.target;
    // A second call fails here instead of detaching the listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above catches any later call.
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

    // Removing the listeners stops the views from holding the activity through these anonymous
    // classes.
    tvAreaClick.setOnClickListener(null);
    tvAreaClick = null;
    tvSubmitClick.setOnClickListener(null);
    tvSubmitClick = null;
    rlHeadClick.setOnClickListener(null);
    rlHeadClick = null;
  }
}
