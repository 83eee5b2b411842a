/*
 * Binds BillFilterFragment's views and clicks from its inflated layout. Each required view is
 * looked up by id, cast to its field type and stored on the fragment, and eight of them send
 * clicks to onViewClicked. The constructor runs when ButterKnife.bind is called in onCreateView;
 * unbind is called from onDestroyView and clears the fragment's fields and the click listeners.
 * Clickable views are also kept in this object's own fields so unbind can detach their listeners,
 * including tv_reset and tv_sure, which have no field on the fragment.
 */
package com.sollavo.widelypaycashier.business.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;

public class BillFilterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null here marks the binding as already cleared.
   */
  private BillFilterFragment target;

  private View tvAllView;

  private View tvTodayView;

  private View tvYesterdayView;

  private View tvSevendayView;

  private View tvStateView;

  private View tvEtateView;

  private View resetView;

  private View sureView;

  @UiThread
  public BillFilterFragment_ViewBinding(final BillFilterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is missing from the layout, so
    // every id bound here must exist in it.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onViewClicked'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    tvAllView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_today, "field 'tvToday' and method 'onViewClicked'");
    target.tvToday = Utils.castView(view, R.id.tv_today, "field 'tvToday'", TextView.class);
    tvTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yesterday, "field 'tvYesterday' and method 'onViewClicked'");
    target.tvYesterday = Utils.castView(view, R.id.tv_yesterday, "field 'tvYesterday'", TextView.class);
    tvYesterdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sevenday, "field 'tvSevenday' and method 'onViewClicked'");
    target.tvSevenday = Utils.castView(view, R.id.tv_sevenday, "field 'tvSevenday'", TextView.class);
    tvSevendayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_state, "field 'tvState' and method 'onViewClicked'");
    target.tvState = Utils.castView(view, R.id.tv_state, "field 'tvState'", TextView.class);
    tvStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_etate, "field 'tvEtate' and method 'onViewClicked'");
    target.tvEtate = Utils.castView(view, R.id.tv_etate, "field 'tvEtate'", TextView.class);
    tvEtateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views take no clicks, so they are only looked up and cast, in one step.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llPaycode = Utils.findRequiredViewAsType(source, R.id.ll_paycode, "field 'llPaycode'", LinearLayout.class);
    target.recyclerViewCashier = Utils.findRequiredViewAsType(source, R.id.recyclerView_cashier, "field 'recyclerViewCashier'", RecyclerView.class);
    target.llCashier = Utils.findRequiredViewAsType(source, R.id.ll_cashier, "field 'llCashier'", LinearLayout.class);
    // Reset and confirm are bound for clicks only; the fragment holds no field for them.
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onViewClicked'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    sureView = view;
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
    BillFilterFragment target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAll = null;
    target.tvToday = null;
    target.tvYesterday = null;
    target.tvSevenday = null;
    target.tvState = null;
    target.tvEtate = null;
    target.recyclerView = null;
    target.llPaycode = null;
    target.recyclerViewCashier = null;
    target.llCashier = null;

    // Listeners are cleared on the kept views so those views no longer reference the fragment.
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    tvTodayView.setOnClickListener(null);
    tvTodayView = null;
    tvYesterdayView.setOnClickListener(null);
    tvYesterdayView = null;
    tvSevendayView.setOnClickListener(null);
    tvSevendayView = null;
    tvStateView.setOnClickListener(null);
    tvStateView = null;
    tvEtateView.setOnClickListener(null);
    tvEtateView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
