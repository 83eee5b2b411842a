/*
 * Fills the seven @BindView fields of AbstractTradeDateFragment by looking each id up in the given
 * root view, and sets them back to null on unbind. ButterKnife.bind in onCreateView builds it, and
 * onDestroyView calls unbind.
 */
package com.sollavo.widelypaycashier.business.tradechart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;

public class AbstractTradeDateFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards, which marks the binding as cleared.
   */
  private AbstractTradeDateFragment target;

  @UiThread
  public AbstractTradeDateFragment_ViewBinding(AbstractTradeDateFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The quoted text names the field in
    // that error.
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.rvDate = Utils.findRequiredViewAsType(source, R.id.rv_date, "field 'rvDate'", RecyclerView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
    // cover is looked up as a plain View, with no type cast.
    target.cover = Utils.findRequiredView(source, R.id.cover, "field 'cover'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractTradeDateFragment target = this.target;
    // Clearing target before nulling the fields makes any later unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.rvDate = null;
    target.btnCancel = null;
    target.btnSure = null;
    target.cover = null;
  }
}
