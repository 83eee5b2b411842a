/*
 * Static shortcuts. Most build a non-cancelable config for a message with one or two buttons and
 * show an ExecuteDialogFragment; showHintWithTitle shows a HintDialogFragment with one close
 * button. Each takes the fragment manager from the host and shows through BaseDialogFragment.show,
 * so a null host returns early and a null or destroyed manager shows nothing.
 */
package com.raldelor.android.pos.component.dialog;

import android.support.v4.app.FragmentManager;

import com.raldelor.android.pos.base.HostContext;

/**
 * Description：弹框辅助类，提供直接对弹框的操作的便利方法
 */
public class DialogHelper {

    /**
     * The callback goes on the right button. The left text stays empty, so the layout's own left
     * label is kept. Being non-cancelable, the dialog closes only through its buttons.
     */
    public static BaseDialogFragment showSimpleDialog(HostContext hostContext, String message, DialogCallback confirmCallback) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessage(message)
                .setRightCallback(confirmCallback)
                .setCancelable(false);
        return showExecuteDialog(hostContext, builder.build());
    }


    /**
     * Only the right button runs a callback; the left button just closes the dialog.
     */
    public static BaseDialogFragment showDialogWithButtons(HostContext hostContext, String message, String leftText, String rightText, DialogCallback rightCallback) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessage(message)
                .setLeftText(leftText)
                .setRightText(rightText)
                .setRightCallback(rightCallback)
                .setCancelable(false);
        return showExecuteDialog(hostContext, builder.build());
    }

    /**
     * Each button asks the dialog to dismiss and then runs its callback.
     */
    public static BaseDialogFragment showDialogWithTwoCallbacks(HostContext hostContext, String message, String leftText, String rightText, DialogCallback rightCallback, DialogCallback leftCallback) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessage(message)
                .setLeftText(leftText)
                .setRightText(rightText)
                .setRightCallback(rightCallback)
                .setLeftCallback(leftCallback)
                .setCancelable(false);
        return showExecuteDialog(hostContext, builder.build());
    }

    /**
     * 按配置显示执行对话框
     *
     * @return 如果传入参数为null,返回null
     */
    public static BaseDialogFragment showExecuteDialog(HostContext hostContext, DialogConfig config) {
        if (hostContext == null) {
            return null;
        }
        ExecuteDialogFragment dialogFragment = ExecuteDialogFragment.newInstance(config);
        FragmentManager fm = hostContext.obtainFragmentManager();
        // Every execute dialog uses the same tag, so calling this twice adds two fragments under
        // it.
        dialogFragment.show(fm, "ExecuteDialogFragment");
        // Returned even when nothing was shown because the manager was null or destroyed.
        return dialogFragment;
    }

    //显示对话框，不包含标题
    public static void showHint(HostContext hostContext, String rightText, String message) {
        // A null title leaves the layout's own title text in place.
        showHintWithTitle(hostContext, null, rightText, message);
    }

    //显示对话框，包含标题
    public static void showHintWithTitle(HostContext hostContext, String title, String rightText, String message) {
        if (hostContext == null) {
            return;
        }
        // The hint dialog keeps its default config, which is cancelable, so a background tap or
        // the back key also closes it.
        HintDialogFragment dialogFragment = HintDialogFragment.newInstance(title, rightText, message);
        FragmentManager fm = hostContext.obtainFragmentManager();
        dialogFragment.show(fm, "HintDialogFragment");
    }
}
