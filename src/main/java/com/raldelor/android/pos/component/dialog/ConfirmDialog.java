/*
 * Every public method ends in choice, which builds the two-button ExecuteDialogFragment, or in
 * hint, which builds the one-button HintDialogFragment. Both hand the fragment to show(host,
 * fragment, tag), which finds the host's manager through ProgressDialogs.managerOf. Listeners
 * become DialogCallback objects on a DialogConfig, and a null listener gives a null callback.
 * Resource-id variants get their text from ProgressDialogs.stringOf. Many names are plain aliases.
 */
package com.raldelor.android.pos.component.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * The confirmation and message dialogs of the POS screens, shown in a host (activity, fragment,
 * dialog or another host of the program). A two-button dialog has a left and a right button; the
 * first listener given belongs to the right button and the second to the left one, whatever
 * the texts say. A button without a listener only closes the dialog. Also shows a ready dialog
 * fragment in a host.
 */
public class ConfirmDialog {

    /**
     * Every dialog this class shows, from choice or from hint, is added under this one tag.
     */
    private static final String TAG = "ConfirmDialog";
    /**
     * The one button's text unless another is given (the hint layout's own text).
     */
    private static final String OK = "确定";

    /**
     * Shows the dialog fragment in the host's fragment manager under the tag.
     */
    public static void show(Object host, Fragment dialog, String tag) {
        // The host is resolved here, so any object managerOf accepts works: a fragment manager, a
        // fragment, a HostContext, a ScreenHost, or anything whose context leads to a
        // FragmentActivity.
        FragmentManager manager = ProgressDialogs.managerOf(host);
        // Nothing is shown, and no listener will run, when the host gives no manager (a fragment
        // not added, a finishing activity, an unknown host), when that manager is destroyed, or
        // when the fragment is null.
        if (manager == null || manager.isDestroyed() || dialog == null) {
            return;
        }
        // A DialogFragment opens through its own show; any other fragment is added with
        // commitAllowingStateLoss, which does not throw after state is saved but may lose the
        // addition on restore.
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).show(manager, tag);
        } else {
            manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        }
    }

    /**
     * showDialog, showFragment and showFragmentOnHost pass their arguments unchanged to show.
     */
    public static void showDialog(Object host, Fragment dialog, String tag) {
        show(host, dialog, tag);
    }

    public static void showFragment(Object host, Fragment dialog, String tag) {
        show(host, dialog, tag);
    }

    public static void showFragmentOnHost(Object host, Fragment dialog, String tag) {
        show(host, dialog, tag);
    }

    /**
     * A message with one button that closes it.
     */
    public static void show(Object host, String message) {
        // With no button text the button reads OK, and with no listener the dismissCallback is
        // null.
        hint(host, message, null, null);
    }

    public static void show(Object host, String message, String buttonText) {
        hint(host, message, buttonText, null);
    }

    public static void showMessage(Object host, String message) {
        hint(host, message, null, null);
    }

    public static void showMessageRes(Object host, int messageRes) {
        // The message becomes an empty string when the host gives no context to look the resource
        // up in.
        hint(host, ProgressDialogs.stringOf(host, messageRes), null, null);
    }

    /**
     * A message with one button that runs the listener.
     */
    public static void showSingleConfirm(Object host, String message, ConfirmListener listener) {
        // The listener is wrapped by callbackOf and set as the hint config's dismissCallback.
        hint(host, message, null, listener);
    }

    public static void showAlert(Object host, String message, ConfirmListener listener) {
        hint(host, message, null, listener);
    }

    /**
     * A question with the layout's two buttons; the right one runs the listener.
     */
    public static void show(Object host, String message, ConfirmListener onRight) {
        // Both texts reach choice as null and become empty strings there; the left button gets no
        // listener.
        choice(host, null, message, null, null, onRight, null);
    }

    public static void show(Object host, int messageRes, ConfirmListener onRight) {
        choice(host, null, ProgressDialogs.stringOf(host, messageRes), null, null, onRight, null);
    }

    public static void showConfirm(Object host, String message, ConfirmListener onRight) {
        choice(host, null, message, null, null, onRight, null);
    }

    public static void showWithListener(Object host, String message, ConfirmListener onRight) {
        choice(host, null, message, null, null, onRight, null);
    }

    public static void showWithListener(Object host, int messageRes, ConfirmListener onRight) {
        choice(host, null, ProgressDialogs.stringOf(host, messageRes), null, null, onRight, null);
    }

    public static void show(Object host, String message, String leftText, String rightText) {
        choice(host, null, message, leftText, rightText, null, null);
    }

    public static void show(Object host, String message, String leftText, String rightText, ConfirmListener onRight) {
        choice(host, null, message, leftText, rightText, onRight, null);
    }

    public static void show(Object host, int messageRes, String leftText, String rightText, ConfirmListener onRight) {
        choice(host, null, ProgressDialogs.stringOf(host, messageRes), leftText, rightText, onRight, null);
    }

    public static void showWithOk(Object host, String message, String leftText, String rightText, ConfirmListener onRight) {
        choice(host, null, message, leftText, rightText, onRight, null);
    }

    public static void showChoice(Object host, String message, String leftText, String rightText, ConfirmListener onRight) {
        choice(host, null, message, leftText, rightText, onRight, null);
    }

    public static void show(Object host, String message, String leftText, String rightText,
                            ConfirmListener onRight, ConfirmListener onLeft) {
        // Listeners come right first, left second, the reverse of the text order: show(host,
        // "Delete?", "Cancel", "Delete", del, keep) runs del from the button reading Delete and
        // keep from the one reading Cancel.
        choice(host, null, message, leftText, rightText, onRight, onLeft);
    }

    public static void show(Object host, int messageRes, String leftText, String rightText,
                            ConfirmListener onRight, ConfirmListener onLeft) {
        choice(host, null, ProgressDialogs.stringOf(host, messageRes), leftText, rightText, onRight, onLeft);
    }

    public static void showChoice(Object host, String message, String leftText, String rightText,
                                  ConfirmListener onRight, ConfirmListener onLeft) {
        choice(host, null, message, leftText, rightText, onRight, onLeft);
    }

    public static void showConfirm(Object host, String message, String leftText, String rightText,
                                   ConfirmListener onRight, ConfirmListener onLeft) {
        choice(host, null, message, leftText, rightText, onRight, onLeft);
    }

    /**
     * A question with a title and a message.
     */
    public static void show(Object host, String title, String message, String leftText, String rightText,
                            ConfirmListener onRight, ConfirmListener onLeft) {
        // Only the title variants set a title; every other two-button method passes null.
        choice(host, title, message, leftText, rightText, onRight, onLeft);
    }

    public static void showChoiceWithDetail(Object host, String title, String message, String leftText, String rightText,
                                            ConfirmListener onRight, ConfirmListener onLeft) {
        choice(host, title, message, leftText, rightText, onRight, onLeft);
    }

    private static void choice(Object host, String title, String message, String leftText, String rightText,
                               ConfirmListener onRight, ConfirmListener onLeft) {
        // Null texts go to the builder as empty strings, and every question dialog here is built
        // with cancelable false.
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setMessage(message)
                .setLeftText(leftText == null ? "" : leftText)
                .setRightText(rightText == null ? "" : rightText)
                .setRightCallback(callbackOf(onRight))
                .setLeftCallback(callbackOf(onLeft))
                .setCancelable(false);
        DialogConfig config = builder.build();
        // The title is set on the built config, not through the builder; any non-null title, even
        // an empty one, turns showTitleFlag on.
        if (title != null) {
            config.title = title;
            config.showTitleFlag = true;
        }
        // A new ExecuteDialogFragment is made on each call, all under the same tag.
        show(host, ExecuteDialogFragment.newInstance(config), TAG);
    }

    private static void hint(Object host, String message, String buttonText, ConfirmListener listener) {
        // A null button text falls back to OK.
        HintDialogFragment dialog = HintDialogFragment.newInstance(null,
                buttonText == null ? OK : buttonText, message);
        // A fresh non-cancelable config is assigned straight to the dialog after newInstance and
        // carries the listener as its dismissCallback.
        DialogConfig config = new DialogConfig.Builder().setCancelable(false).build();
        config.dismissCallback = callbackOf(listener);
        dialog.config = config;
        show(host, dialog, TAG);
    }

    /**
     * A null listener gives null, which leaves that button with no action of its own.
     */
    private static DialogCallback callbackOf(final ConfirmListener listener) {
        if (listener == null) {
            return null;
        }
        return new DialogCallback() {
            @Override
            public void response() {
                listener.onConfirm();
            }
        };
    }
}
