/*
 * Wires the About Us fragment's five clickable views to its onClick and undoes that wiring on
 * unbind. The constructor finds each view by id with Utils.findRequiredView, which throws if the
 * layout lacks it, and stores the view in a field. Each view gets a DebouncingOnClickListener that
 * forwards it to target.onClick, where its id picks the action. unbind drops the fragment
 * reference and clears each listener, so the views no longer reach the fragment.
 */
package com.sollavo.widelypaycashier.business.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
  private AboutUsFragment target;

  private View suggestView;

  private View callView;

  private View versionView;

  private View protocolView;

  private View logoutView;

  @UiThread
  public AboutUsFragment_ViewBinding(final AboutUsFragment target, View source) {
    this.target = target;

    View view;
    // The description text appears only in the error raised when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.rl_suggest, "method 'onClick'");
    suggestView = view;
    // The debouncing listener drops a rapid repeat click, so a double tap does not run the action
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_call, "method 'onClick'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_version, "method 'onClick'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_protocol, "method 'onClick'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    logoutView = view;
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
    // Guards against a second unbind, which would otherwise dereference the views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener ends the view's reference to target; the field is then nulled so the
    // view can be released.
    suggestView.setOnClickListener(null);
    suggestView = null;
    callView.setOnClickListener(null);
    callView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
