/*
 * Ties an AsyncTask to one Activity through Application lifecycle callbacks. showLoading registers
 * the callbacks and shows the dialog, and dismissLoading unregisters them and clears the dialog. A
 * subclass must pair each showLoading with a dismissLoading, or the callbacks stay registered on
 * the Application after the task ends. The task is cancelled when the destroyed Activity passes
 * isTargetActivity.
 */
package cn.raldelor.hybrid.api.utils;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import unnamed.ActivityResumeCallback;

/**
 * 绑定到某个Activity的后台任务：执行期间显示loading，目标Activity销毁时关闭loading并取消任务。
 */
public abstract class ActivityTask extends AsyncTask<String, Void, Bundle> {

    private ProgressDialog loadingDialog;
    private Application application;

    /**
     * Kept as one final instance so the object passed to register is the same one passed to
     * unregister.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityResumeCallback() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (isTargetActivity(activity)) {
                dismissLoading(activity);
                // cancel(true) may interrupt doInBackground, and AsyncTask then runs onCancelled
                // instead of onPostExecute.
                cancel(true);
            }
        }

    };

    /**
     * 判断activity是否是此任务所属的页面
     */
    public abstract boolean isTargetActivity(Activity activity);

    protected void showLoading(Activity activity) {
        // A null or finishing Activity registers nothing and shows nothing, so a later
        // dismissLoading has nothing to undo.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // Reuses the existing dialog; setCancelable(false) keeps the back key from closing it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setMessage("请稍候...");
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    protected void dismissLoading(Activity activity) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            // Cleared so that a second dismissLoading call skips unregistering.
            application = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Any exception from dismiss, for example when the window is already gone, is printed
            // and ignored, so loadingDialog is still cleared below.
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadingDialog = null;
    }
}
