/*
 * Thin pass-through to ProgressHelper; call dismiss with the same HostContext that show was given,
 * so it finds that host's progress.
 */
package com.raldelor.android.pos.component.dialog;

import com.raldelor.android.pos.base.HostContext;

/**
 * Description：进度框的显示与取消，按宿主的类名作为Tag（见ProgressHelper）
 */
public class ProgressDialogHelper {

    public static Progress show(HostContext hostContext) {
        return ProgressHelper.showProgress(hostContext);
    }

    public static void dismiss(HostContext hostContext) {
        ProgressHelper.dismissProgress(hostContext);
    }
}
