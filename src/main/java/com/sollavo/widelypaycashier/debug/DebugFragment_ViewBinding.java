/*
 * Binds DebugFragment's eleven annotated view fields to views found by id in the fragment's root
 * view, and sets them back to null in unbind(). Unlike the scan screen's binding, it sets no click
 * listeners, because the fragment attaches its own in onViewCreated.
 */
package com.sollavo.widelypaycashier.debug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

public class DebugFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind() sets it to null, so a second call throws
     * IllegalStateException.
     */
    private DebugFragment target;

    @UiThread
    public DebugFragment_ViewBinding(DebugFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has another type,
        // so a layout that drops one of these views fails when the fragment binds.
        target.mwToolbar = Utils.findRequiredViewAsType(source, R.id.mwToolbar, "field 'mwToolbar'", MwToolbar.class);
        target.tvEnv = Utils.findRequiredViewAsType(source, R.id.tv_env, "field 'tvEnv'", TextView.class);
        target.rgEnv = Utils.findRequiredViewAsType(source, R.id.rg_env, "field 'rgEnv'", RadioGroup.class);
        target.rbDev = Utils.findRequiredViewAsType(source, R.id.rb_dev, "field 'rbDev'", RadioButton.class);
        target.rbProduct = Utils.findRequiredViewAsType(source, R.id.rb_product, "field 'rbProduct'", RadioButton.class);
        target.btnAir = Utils.findRequiredViewAsType(source, R.id.btn_air, "field 'btnAir'", Button.class);
        target.btnStartAsr = Utils.findRequiredViewAsType(source, R.id.btn_start_asr, "field 'btnStartAsr'", Button.class);
        target.btnStopAsr = Utils.findRequiredViewAsType(source, R.id.btn_stop_asr, "field 'btnStopAsr'", Button.class);
        target.tvAsr = Utils.findRequiredViewAsType(source, R.id.tv_asr, "field 'tvAsr'", TextView.class);
        target.btnH5Asr = Utils.findRequiredViewAsType(source, R.id.btn_h5_asr, "field 'btnH5Asr'", Button.class);
        target.btnAppcontextJump = Utils.findRequiredViewAsType(source, R.id.btn_appcontext_jump, "field 'btnAppcontextJump'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DebugFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, so code that runs after onDestroyView
        // must not use them.
        target.mwToolbar = null;
        target.tvEnv = null;
        target.rgEnv = null;
        target.rbDev = null;
        target.rbProduct = null;
        target.btnAir = null;
        target.btnStartAsr = null;
        target.btnStopAsr = null;
        target.tvAsr = null;
        target.btnH5Asr = null;
        target.btnAppcontextJump = null;
    }
}
