/*
 * Binds the views of AirMeInfoFragment's layout to the fragment's fields and sends clicks on
 * eleven of them to the fragment's single onViewClicked method. The constructor looks up each view
 * by id in the source view, checks its type and assigns it to the target. The clickable views are
 * also kept in this object's own fields. unbind reverses all of this: it clears every bound field
 * on the fragment and detaches the click listeners, and it may be called only once for each
 * binding. The constructor is annotated to run on the UI thread.
 */
package com.sollavo.widelypaycashier.business.mwair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.myd.cashier.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AirMeInfoFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment being bound. unbind sets it to null, and that is how a second unbind is
     * detected.
     */
    private AirMeInfoFragment target;

    /**
     * These fields keep the clickable views so that unbind can detach their listeners after the
     * fragment's fields have been cleared.
     */
    private View ivBackView;
    private View ivHeadView;
    private View tvShopNameView;
    private View llShopNameView;
    private View rlPayAccountView;
    private View rlCashierView;
    private View rlDebugView;
    private View rlNoticeView;
    private View rlAboutView;
    private View tvLogoutView;
    private View rlShopDetailView;

    /**
     * Each required lookup throws an exception whose message names the field if the id is not in
     * the layout. castView throws the same way if the view is of another type, so a mismatched
     * layout fails here instead of later.
     */
    @UiThread
    public AirMeInfoFragment_ViewBinding(final AirMeInfoFragment target, View source) {
        this.target = target;

        // One local variable is reused for every clickable view. After each lookup it is stored in
        // the matching field before it is reassigned.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession and
        // passes the clicked view on, so the fragment's single handler receives the control that
        // was used.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
        // The head view must be a CircleImageView from the circleimageview library, not a plain
        // ImageView.
        target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
        ivHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName' and method 'onViewClicked'");
        target.tvShopName = Utils.castView(view, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
        tvShopNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Phone and role are display-only. They are bound directly by type, without keeping the
        // view or attaching a listener.
        target.tvShopPhone = Utils.findRequiredViewAsType(source, R.id.tv_shop_phone, "field 'tvShopPhone'", TextView.class);
        target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_shop_name, "field 'llShopName' and method 'onViewClicked'");
        target.llShopName = Utils.castView(view, R.id.ll_shop_name, "field 'llShopName'", LinearLayout.class);
        llShopNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The open-status text is also display-only and gets no listener.
        target.tvOpenStatus = Utils.findRequiredViewAsType(source, R.id.tv_open_status, "field 'tvOpenStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_pay_account, "field 'rlPayAccount' and method 'onViewClicked'");
        target.rlPayAccount = Utils.castView(view, R.id.rl_pay_account, "field 'rlPayAccount'", ConstraintLayout.class);
        rlPayAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_cashier, "field 'rlCashier' and method 'onViewClicked'");
        target.rlCashier = Utils.castView(view, R.id.rl_cashier, "field 'rlCashier'", ConstraintLayout.class);
        rlCashierView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_debug, "field 'rlDebug' and method 'onViewClicked'");
        // rlDebug, rlNotice and rlAbout are cast to RelativeLayout, while rlPayAccount, rlCashier
        // and rlShopDetail are ConstraintLayouts. The class given must match the view type in the
        // layout.
        target.rlDebug = Utils.castView(view, R.id.rl_debug, "field 'rlDebug'", RelativeLayout.class);
        rlDebugView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_notice, "field 'rlNotice' and method 'onViewClicked'");
        target.rlNotice = Utils.castView(view, R.id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
        rlNoticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onViewClicked'");
        target.rlAbout = Utils.castView(view, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
        rlAboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // llItem, ivShopDetail, ivPayAccount and ivPayDevice are bound in the same way, without
        // listeners.
        target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
        target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
        tvLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivShopDetail = Utils.findRequiredViewAsType(source, R.id.iv_shop_detail, "field 'ivShopDetail'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_shop_detail, "field 'rlShopDetail' and method 'onViewClicked'");
        target.rlShopDetail = Utils.castView(view, R.id.rl_shop_detail, "field 'rlShopDetail'", ConstraintLayout.class);
        rlShopDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivPayAccount = Utils.findRequiredViewAsType(source, R.id.iv_pay_account, "field 'ivPayAccount'", ImageView.class);
        target.ivPayDevice = Utils.findRequiredViewAsType(source, R.id.iv_pay_device, "field 'ivPayDevice'", ImageView.class);
    }

    /**
     * Sets the target to null before anything else, so a repeated call throws instead of clearing
     * a second time.
     */
    @Override
    @CallSuper
    public void unbind() {
        AirMeInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All eighteen fragment fields are released, clickable and display-only alike, so the
        // fragment no longer refers to views of a destroyed layout.
        target.ivBack = null;
        target.ivHead = null;
        target.tvShopName = null;
        target.tvShopPhone = null;
        target.tvRole = null;
        target.llShopName = null;
        target.tvOpenStatus = null;
        target.rlPayAccount = null;
        target.rlCashier = null;
        target.rlDebug = null;
        target.rlNotice = null;
        target.rlAbout = null;
        target.llItem = null;
        target.tvLogout = null;
        target.ivShopDetail = null;
        target.rlShopDetail = null;
        target.ivPayAccount = null;
        target.ivPayDevice = null;

        // Listeners are removed from the views too. Each anonymous listener holds the fragment, so
        // a view that outlived the binding would otherwise keep the fragment reachable.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivHeadView.setOnClickListener(null);
        ivHeadView = null;
        tvShopNameView.setOnClickListener(null);
        tvShopNameView = null;
        llShopNameView.setOnClickListener(null);
        llShopNameView = null;
        rlPayAccountView.setOnClickListener(null);
        rlPayAccountView = null;
        rlCashierView.setOnClickListener(null);
        rlCashierView = null;
        rlDebugView.setOnClickListener(null);
        rlDebugView = null;
        rlNoticeView.setOnClickListener(null);
        rlNoticeView = null;
        rlAboutView.setOnClickListener(null);
        rlAboutView = null;
        tvLogoutView.setOnClickListener(null);
        tvLogoutView = null;
        rlShopDetailView.setOnClickListener(null);
        rlShopDetailView = null;
    }
}
