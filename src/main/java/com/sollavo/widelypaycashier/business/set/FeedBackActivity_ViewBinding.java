/*
 * Binds FeedBackActivity's views. The constructor looks up each view by id in the source view and
 * assigns it to the matching activity field, and unbind clears those fields again.
 * ButterKnife.bind(this) in the activity's onCreate creates it, and onDestroy calls unbind.
 */
package com.sollavo.widelypaycashier.business.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.set.feedback.FJEditTextCount;

public class FeedBackActivity_ViewBinding implements Unbinder {

  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    // Kept so unbind can reach the fields; set to null on the first unbind.
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent from the layout or the
    // view has another type, so the layout ids must match these fields.
    target.recFeel = Utils.findRequiredViewAsType(source, R.id.rec_feel, "field 'recFeel'",
        RecyclerView.class);
    target.tvPicNum = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tvPicNum'",
        TextView.class);
    target.tvSelectHint = Utils.findRequiredViewAsType(source, R.id.tv_select_hint,
        "field 'tvSelectHint'", TextView.class);
    target.tvDetailHint = Utils.findRequiredViewAsType(source, R.id.tv_detail_hint,
        "field 'tvDetailHint'", TextView.class);
    target.tvPicHint = Utils.findRequiredViewAsType(source, R.id.tv_pic_hint, "field 'tvPicHint'",
        TextView.class);
    target.mwToolbar = Utils.findRequiredViewAsType(source, R.id.mwToolbar, "field 'mwToolbar'",
        MwToolbar.class);
    target.mFjEdit = Utils.findRequiredViewAsType(source, R.id.fjEdit, "field 'mFjEdit'",
        FJEditTextCount.class);
    target.mRvRecAddfile = Utils.findRequiredViewAsType(source, R.id.rv_rec_addfile,
        "field 'mRvRecAddfile'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already cleared
    // target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recFeel = null;
    target.tvPicNum = null;
    target.tvSelectHint = null;
    target.tvDetailHint = null;
    target.tvPicHint = null;
    target.mwToolbar = null;
    target.mFjEdit = null;
    target.mRvRecAddfile = null;
  }
}
