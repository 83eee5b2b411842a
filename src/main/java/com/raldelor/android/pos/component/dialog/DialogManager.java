/*
 * Passes the host, button text and message straight to DialogHelper.showHint, adding nothing of
 * its own.
 */
package com.raldelor.android.pos.component.dialog;

import com.raldelor.android.pos.base.HostContext;

/**
 * Description：单按钮对话框，点击按钮直接关闭
 */
public class DialogManager {

    public static void showSingleDialog(HostContext hostContext, String buttonText, String message) {
        DialogHelper.showHint(hostContext, buttonText, message);
    }
}
