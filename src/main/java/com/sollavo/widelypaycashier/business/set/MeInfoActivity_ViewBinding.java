/*
 * Binds the views of a MeInfoActivity layout to the activity's fields, sends clicks on eight of
 * them to the activity's single onClick method, and undoes all of it in unbind. The constructor
 * looks up each view by id in the source view, casts it to the field's type and assigns it to the
 * target. Each clickable view is also kept in a private field of this class so that unbind can
 * remove its listener. The target reference is the shared state: it is set from construction until
 * unbind and null afterwards, so unbind can succeed only once.
 */
package com.sollavo.widelypaycashier.business.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;

public class MeInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that to reject a
   * second call.
   */
  private MeInfoActivity target;

  /**
   * These private copies exist only so unbind can detach listeners; the non-clickable text views
   * and the linear layout get none because they have no listener to clear.
   */
  private View ivBackView;

  private View ivHeadView;

  private View rlPayAccountView;

  private View rlNoticeView;

  private View rlAboutView;

  private View rlCashierView;

  private View rlDeviceView;

  private View rlDebugView;

  @UiThread
  public MeInfoActivity_ViewBinding(final MeInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The click goes through ButterKnife's debouncing listener before it reaches the activity's
    // onClick, so a rapid repeat tap is not delivered twice; every clickable view shares the same
    // onClick, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views are cast directly to their type, with no listener and no stored copy.
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.tvShopPhone = Utils.findRequiredViewAsType(source, R.id.tv_shop_phone, "field 'tvShopPhone'", TextView.class);
    target.tvOpenStatus = Utils.findRequiredViewAsType(source, R.id.tv_open_status, "field 'tvOpenStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_pay_account, "field 'rlPayAccount' and method 'onClick'");
    target.rlPayAccount = Utils.castView(view, R.id.rl_pay_account, "field 'rlPayAccount'", RelativeLayout.class);
    rlPayAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notice, "field 'rlNotice' and method 'onClick'");
    target.rlNotice = Utils.castView(view, R.id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
    rlNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onClick'");
    target.rlAbout = Utils.castView(view, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
    rlAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cashier, "field 'rlCashier' and method 'onClick'");
    target.rlCashier = Utils.castView(view, R.id.rl_cashier, "field 'rlCashier'", RelativeLayout.class);
    rlCashierView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Also display-only: the role text and the shop-name row are bound but not made clickable
    // here.
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.llShopName = Utils.findRequiredViewAsType(source, R.id.ll_shop_name, "field 'llShopName'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_device, "field 'rlDevice' and method 'onClick'");
    target.rlDevice = Utils.castView(view, R.id.rl_device, "field 'rlDevice'", RelativeLayout.class);
    rlDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_debug, "field 'rlDebug' and method 'onClick'");
    target.rlDebug = Utils.castView(view, R.id.rl_debug, "field 'rlDebug'", RelativeLayout.class);
    rlDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and then cleared before anything else runs, so a second
    // unbind hits the throw rather than running on null views.
    MeInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views that belong to a destroyed
    // layout.
    target.ivBack = null;
    target.ivHead = null;
    target.tvShopName = null;
    target.tvShopPhone = null;
    target.tvOpenStatus = null;
    target.rlPayAccount = null;
    target.rlNotice = null;
    target.rlAbout = null;
    target.rlCashier = null;
    target.tvRole = null;
    target.llShopName = null;
    target.rlDevice = null;
    target.rlDebug = null;

    // These calls depend on the constructor having filled every stored view; the throw above keeps
    // them from running on the nulls left by an earlier unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    rlPayAccountView.setOnClickListener(null);
    rlPayAccountView = null;
    rlNoticeView.setOnClickListener(null);
    rlNoticeView = null;
    rlAboutView.setOnClickListener(null);
    rlAboutView = null;
    rlCashierView.setOnClickListener(null);
    rlCashierView = null;
    rlDeviceView.setOnClickListener(null);
    rlDeviceView = null;
    rlDebugView.setOnClickListener(null);
    rlDebugView = null;
  }
}
