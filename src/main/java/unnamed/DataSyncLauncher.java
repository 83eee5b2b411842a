package unnamed;

import android.app.Activity;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.util.ToastUtil;

/**
 * 数据同步: loads the shop's data from the business centre again (the login side's
 * "sync_data_from_center") under a progress on the page, and tells how it went.
 */
public class DataSyncLauncher {

    public static void start(final Activity activity) {
        ProgressDialogs.showWaiting(activity, "数据同步中…");
        DrivenBus.call("login/sync_data_from_center", activity, new SyncCallback() {
            @Override
            public void onResult(final boolean success, final String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogs.dismiss(activity);
                        ToastUtil.show(success ? "数据同步完成" : "数据同步失败：" + msg);
                    }
                });
            }
        });
    }
}
