/*
 * Holds the settings that the dialog fragments read in onCreate. Callers fill a Builder, and build
 * copies its fields into a new config. Fields keep their defaults (cancelable, empty strings, null
 * callbacks, zero) unless a builder setter changed them. The fragment manager comes from
 * setActivity or setFragment; the last call that accepts its argument wins.
 */
package com.raldelor.android.pos.component.dialog;

import android.support.v4.app.FragmentManager;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.BaseFragment;

import java.lang.ref.WeakReference;

/**
 * Description：对话框配置
 */
public class DialogConfig {

    protected String tag = "";
    /**
     * Weak, so a config held by a dialog does not keep the host fragment alive; null when no
     * fragment was set.
     */
    protected WeakReference<BaseFragment> fragmentRef = null;
    /**
     * Where ProgressHelper adds the progress; null when neither setActivity nor setFragment
     * accepted its argument.
     */
    protected FragmentManager fragmentManager = null;
    /**
     * Becomes BaseDialogFragment.clickable and the framework cancelable flag; false blocks
     * back-key cancel and background taps.
     */
    protected boolean cancelable = true;
    protected boolean flag = false;
    protected String tip = "";
    protected DialogCallback extraCallback = null;
    protected DialogCallback rightCallback = null;
    protected DialogCallback leftCallback = null;
    protected DialogCallback confirmCallback = null;
    protected DialogCallback dismissCallback = null;
    protected int extra = 0;
    protected String leftText = "";
    protected String rightText = "";
    protected String unusedText = "";
    protected String message = "";
    protected String title = "";
    /**
     * build stores the builder's iconRes here, and ExecuteDialogFragment uses it as the icon
     * resource, with 0 meaning no icon. showTitleFlag holds the builder's showTitle boolean.
     */
    protected int showTitle = 0;
    protected boolean showTitleFlag = false;

    /**
     * Protected, so configs come from Builder or same-package code such as BaseDialogFragment's
     * default.
     */
    protected DialogConfig() {

    }

    public static class Builder {
        private String tag = "";
        private BaseFragment fragment = null;
        private FragmentManager fragmentManager = null;
        private boolean cancelable = true;
        private boolean flag = false;
        private String tip = "";
        private DialogCallback extraCallback = null;
        private DialogCallback rightCallback = null;
        private DialogCallback leftCallback = null;
        private DialogCallback confirmCallback = null;
        private DialogCallback dismissCallback = null;
        private int extra = 0;
        private String leftText = "";
        private String rightText = "";
        private String unusedText = "";
        private String message = "";
        private String title = "";
        protected int iconRes = 0;
        private boolean showTitle = false;

        public Builder() {

        }

        /**
         * Returns a new config on each call, so one builder can produce several separate configs
         * that share only the callback objects.
         */
        public DialogConfig build() {
            DialogConfig dialogConfig = new DialogConfig();
            dialogConfig.tag = tag;
            // A null fragment leaves fragmentRef null instead of holding an empty reference.
            if (fragment != null) {
                dialogConfig.fragmentRef = new WeakReference<>(fragment);
            }
            dialogConfig.fragmentManager = fragmentManager;
            dialogConfig.cancelable = cancelable;
            dialogConfig.flag = flag;
            dialogConfig.tip = tip;

            //回调
            dialogConfig.extraCallback = extraCallback;
            dialogConfig.leftCallback = leftCallback;
            dialogConfig.rightCallback = rightCallback;
            dialogConfig.confirmCallback = confirmCallback;
            dialogConfig.dismissCallback = dismissCallback;

            dialogConfig.extra = extra;

            //button
            dialogConfig.leftText = leftText;
            dialogConfig.rightText = rightText;
            dialogConfig.unusedText = unusedText;

            dialogConfig.message = message;
            dialogConfig.title = title;
            dialogConfig.showTitleFlag = showTitle;
            dialogConfig.showTitle = iconRes;

            return dialogConfig;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setActivity(BaseActivity activity) {
            // A null, finishing or destroyed activity is ignored, and any manager set earlier
            // stays in place.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return this;
            }
            this.fragmentManager = activity.getSupportFragmentManager();
            return this;
        }

        public Builder setFragment(BaseFragment fragment) {
            // A null, detached or removing fragment is ignored. Otherwise its manager replaces one
            // set by setActivity, so calling setActivity and then setFragment targets the
            // fragment's manager.
            if (fragment == null || fragment.isDetached() || fragment.isRemoving()) {
                return this;
            }
            this.fragment = fragment;
            this.fragmentManager = fragment.getFragmentManager();
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public Builder setRightCallback(DialogCallback rightCallback) {
            this.rightCallback = rightCallback;
            return this;
        }

        public Builder setLeftCallback(DialogCallback leftCallback) {
            this.leftCallback = leftCallback;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

    }
}
