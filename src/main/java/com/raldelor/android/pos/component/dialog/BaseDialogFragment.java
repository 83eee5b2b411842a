/*
 * Base dialog fragment that the other dialogs in this package extend. In onCreate it reads its
 * DialogConfig to set the tag, the tip and whether it can be cancelled, and that state then
 * decides whether a tap on the content view confirms and closes it. The config must be assigned
 * before the fragment is added, because onCreate copies from it once. Showing goes through show,
 * which gives up on a null or destroyed manager, and closing goes through dismissDialog. The
 * HostContext and Host methods return the attached activity, its context or its manager, so they
 * only work between attach and detach.
 */
package com.raldelor.android.pos.component.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.base.Host;
import com.raldelor.android.pos.base.HostContext;
import com.raldelor.android.tools.LogUtil;

import java.lang.reflect.Field;

import unnamed.R;

/**
 * Description ：自定义对话框，改造原生 对话框DialogFragment
 */
public class BaseDialogFragment extends DialogFragment implements HostContext, Host {

    /**
     * Copied from config.tag and config.tip in onCreate; Progress shows message as its tip.
     */
    protected String tag;
    protected String message;
    /**
     * Starts as a default config (cancelable, empty strings, null callbacks), so onCreate has
     * something to read when no factory replaced it.
     */
    public DialogConfig config = new DialogConfig();
    /**
     * When true, a background tap through clickListener only hides the soft keyboard and leaves
     * the dialog open.
     */
    protected boolean dismissWithKeyboard;


    public void hideKeyboard() {
        // Needs an attached activity and a created dialog. It hides the keyboard only when the
        // input method is active and the dialog window has a focused view, and uses that view's
        // window token.
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()
                && getDialog().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(
                    getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Mirrors the cancelable state: set from config.cancelable in onCreate and kept in step by
     * setCancelable.
     */
    public boolean clickable = true;

    /**
     * The one-button dialog's params; with enabled set, a tap on the background runs its confirm
     * listener (rootClickListener). A dialog that the system re-creates has the defaults.
     */
    public DialogParams dialogParams = new DialogParams();
    protected boolean rootClickEnabled;
    /**
     * Whether a tap on the background (rootClickListener) closes the dialog when no params take it.
     */
    public boolean cancelOnTouchOutside = true;

    /**
     * Confirming through dialogParams does not dismiss, so the confirm listener must close the
     * dialog itself if that is wanted.
     */
    protected View.OnClickListener rootClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (dialogParams != null && dialogParams.enabled && dialogParams.confirmListener != null) {
                dialogParams.confirmListener.onConfirm();
            } else if (cancelOnTouchOutside) {
                dismissDialog();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle 用来设置样式和主题
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);

        // Read only once, so changing the config after onCreate no longer affects the tag,
        // cancelable or message.
        if (config != null) {
            this.tag = config.tag;
            this.clickable = config.cancelable;
            this.message = config.tip;
        }

        //按配置设置是否可取消
        setCancelable(clickable);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only cancelable dialogs get the tap listener on their root view, so a non-cancelable
        // dialog ignores background taps.
        if (clickable) {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * Runs confirmCallback before closing, so the callback runs while the dialog is still shown.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (config == null || !config.cancelable) {
                return;
            }

            if (config.confirmCallback != null) {
                config.confirmCallback.response();
            }

            if (dismissWithKeyboard) {
                hideKeyboard();
            } else {
                dismissDialog();
            }
        }
    };

    /**
     * 设置Fragment是否可以取消
     */
    @Override
    public void setCancelable(boolean clickable) {
        super.setCancelable(clickable);
        // The framework flag, when false, also blocks cancel by the back key and by an outside
        // touch.
        this.clickable = clickable;
    }


    public void dismissDialog() {
        // dismiss commits a fragment transaction and can throw, for example after the host saved
        // its state; here the failure is logged instead of reaching the caller.
        if (getFragmentManager() != null) {
            try {
                super.dismiss();
            } catch (Exception ex) {
                LogUtil.logError(ex);
            }
        } else {
            //没有FragmentManager时，安全的移除该弹出层
            dismissSafely();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back-key or outside cancel of a cancelable dialog also counts as confirmation and runs
        // confirmCallback.
        if (config != null && config.cancelable && config.confirmCallback != null) {
            config.confirmCallback.response();
        }
    }

    @Override
    public void onDetach() {
        // Runs dismissCallback on every detach, including when the host activity is torn down, not
        // only after dismissDialog.
        if (config != null && config.dismissCallback != null) {
            config.dismissCallback.response();
        }
        super.onDetach();
    }

    public void dismissSafely() {
        FragmentHelper.removeFragment(getFragmentManager(), this);
    }


    /**
     * DialogFragment进行安全的显示
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Returns silently, so callers get no sign that nothing was shown.
        if (manager == null) {
            return;
        }

        //FragmentManager判定不可显示时直接返回
        if (manager.isDestroyed()) {
            return;
        }

        try {
            //通过反射设置 mDismissed 和 mShownByMe 两个变量
            Field mDismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            Field mShownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            mDismissedField.setAccessible(true);
            mShownByMeField.setAccessible(true);
            mDismissedField.set(this, false);
            mShownByMeField.set(this, true);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        //保持原有的show逻辑
        FragmentTransaction transaction = manager.beginTransaction();
        // Uses commit, so showing after the host has saved its state throws.
        transaction.add(this, tag);
        transaction.commit();


    }

    /**
     * 按Tag显示，走上面的安全显示逻辑
     */
    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public Context obtainContext() {
        return getActivity();
    }

    @Override
    public BaseActivity getBaseActivity() {
        // The cast assumes the host activity is a BaseActivity.
        return (BaseActivity) getActivity();
    }

    @Override
    public FragmentManager obtainFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public Resources resources() {
        return getResources();
    }

    /**
     * dismissSelf and removeSelf both close through dismissDialog, so an override such as
     * Progress's changes them too.
     */
    public void dismissSelf() {
        dismissDialog();
    }

    public void removeSelf() {
        dismissDialog();
    }

    /**
     * The activity that shows this dialog, under the names its subclasses use.
     */
    public BaseActivity activity() {
        return getBaseActivity();
    }

    public Context getActivityContext() {
        return getActivity();
    }

    public Context context() {
        return getActivity();
    }

    public Context getBaseContext() {
        return getActivity();
    }

    public Context appContext() {
        // Unlike the other accessors this dereferences getActivity(), so it throws when the
        // fragment is not attached.
        return getActivity().getApplicationContext();
    }
}
