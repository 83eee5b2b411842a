/*
 * Connects AirHomeFragment's @BindView fields to views in its inflated layout, and later clears
 * them. The constructor runs when AirHomeFragment.onCreateView calls ButterKnife.bind(this, view).
 * unbind runs from onDestroyView through the Unbinder that call returns, so the fields hold views
 * only between those two calls.
 */
package com.sollavo.widelypaycashier.business.mwair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AirHomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live. The first unbind sets it to null so that a repeated call
   * can be detected.
   */
  private AirHomeFragment target;

  @UiThread
  public AirHomeFragment_ViewBinding(AirHomeFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id in source and checks its type. A missing view, or one of
    // another class, fails right away with an error naming the field, such as "field 'toolbar'",
    // instead of leaving a null to break later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ConstraintLayout.class);
    target.tvTodayAmount = Utils.findRequiredViewAsType(source, R.id.tv_today_amount, "field 'tvTodayAmount'", TextView.class);
    target.tvYesterdayCmp = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_cmp, "field 'tvYesterdayCmp'", TextView.class);
    target.tvYesterdayCmpData = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_cmp_data, "field 'tvYesterdayCmpData'", TextView.class);
    target.ivTrend = Utils.findRequiredViewAsType(source, R.id.iv_trend, "field 'ivTrend'", ImageView.class);
    target.tvOrderNumX = Utils.findRequiredViewAsType(source, R.id.tv_order_num_x, "field 'tvOrderNumX'", TextView.class);
    target.tvOrderAvAmountX = Utils.findRequiredViewAsType(source, R.id.tv_order_av_amount_x, "field 'tvOrderAvAmountX'", TextView.class);
    target.tvMonthAmountX = Utils.findRequiredViewAsType(source, R.id.tv_month_amount_x, "field 'tvMonthAmountX'", TextView.class);
    target.tvSwitchShop = Utils.findRequiredViewAsType(source, R.id.tv_switch_shop, "field 'tvSwitchShop'", TextView.class);
    target.gl1 = Utils.findRequiredViewAsType(source, R.id.gl_1, "field 'gl1'", Guideline.class);
    target.gl2 = Utils.findRequiredViewAsType(source, R.id.gl_2, "field 'gl2'", Guideline.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvOrderAvAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_av_amount, "field 'tvOrderAvAmount'", TextView.class);
    target.tvMonthAmount = Utils.findRequiredViewAsType(source, R.id.tv_month_amount, "field 'tvMonthAmount'", TextView.class);
    target.clAmount = Utils.findRequiredViewAsType(source, R.id.cl_amount, "field 'clAmount'", ConstraintLayout.class);
    target.rlServer = Utils.findRequiredViewAsType(source, R.id.rl_server, "field 'rlServer'", RecyclerView.class);
    target.ivGo = Utils.findRequiredViewAsType(source, R.id.iv_go, "field 'ivGo'", ImageView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AirHomeFragment target = this.target;
    // A second unbind on the same binding throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the destroyed view tree. Any
    // later use of these fields in AirHomeFragment gets null.
    target.toolbar = null;
    target.tvTodayAmount = null;
    target.tvYesterdayCmp = null;
    target.tvYesterdayCmpData = null;
    target.ivTrend = null;
    target.tvOrderNumX = null;
    target.tvOrderAvAmountX = null;
    target.tvMonthAmountX = null;
    target.tvSwitchShop = null;
    target.gl1 = null;
    target.gl2 = null;
    target.tvOrderNum = null;
    target.tvOrderAvAmount = null;
    target.tvMonthAmount = null;
    target.clAmount = null;
    target.rlServer = null;
    target.ivGo = null;
    target.swipeLayout = null;
  }
}
