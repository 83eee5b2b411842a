package com.raldelor.android.pos.business.login;

import android.app.Activity;
import android.content.Intent;

import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.AppFlags;
import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.tencent.bugly.beta.Beta;

import unnamed.EventSubscribe;
import unnamed.ResourceStrings;
import unnamed.SyncCallback;
import unnamed.SyncManager;

/**
 * The module "login" on the program's bus, registered for as long as the program runs (Starter):
 * what the activation, binding and settings screens ask of the login side, a progress on their
 * page, the update check, the sync of the centre's data and the start of business, which opens
 * the login screen (LoginActivity).
 */
public class LoginDriver implements DrivenModule {

    @Override
    public String getModuleName() {
        return "login";
    }

    /**
     * Asks the update service (Bugly's upgrade) for a newer version; what it knows of one is kept
     * in AppFlags.hasNewVersion.
     */
    @EventSubscribe(value = "checkUpdate", mainThread = true)
    public void checkUpdate(Activity activity) {
        Beta.checkUpgrade(false, true);
        AppFlags.hasNewVersion = Beta.getUpgradeInfo() != null;
    }

    @EventSubscribe(value = "show_progress", mainThread = true)
    public void showProgress(Object host, boolean cancelable) {
        showProgressContent(host, "", cancelable);
    }

    @EventSubscribe(value = "show_progress_content", mainThread = true)
    public void showProgressContent(Object host, String content, boolean cancelable) {
        if (cancelable) {
            ProgressDialogs.show(host, content);
        } else {
            ProgressDialogs.showWaiting(host, content);
        }
    }

    @EventSubscribe(value = "close_progress", mainThread = true)
    public void closeProgress(Object host) {
        ProgressDialogs.dismiss(host);
    }

    /**
     * Loads the shop's data from the business centre into the local store; a success records the
     * time of this sync (stored key 2, which the reset of the sync time sets back to "0").
     */
    @EventSubscribe(value = "sync_data_from_center", mainThread = true)
    public void syncDataFromCenter(Object host, final SyncCallback callback) {
        SyncManager.getInstance().sync(new SyncCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                if (success) {
                    ResourceStrings.put(2, String.valueOf(System.currentTimeMillis()));
                }
                if (callback != null) {
                    callback.onResult(success, msg);
                }
            }
        }, "biz/loadDataFromCenter");
    }

    /**
     * Business starts: the login screen takes the place of the page's screen.
     */
    @EventSubscribe(value = "startbusiness", mainThread = true)
    public void startBusiness(ScreenHost host) {
        host.startActivity(new Intent(host.getContext(), LoginActivity.class));
        host.getBaseActivity().finish();
    }
}
