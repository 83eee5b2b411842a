package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.raldelor.android.pos.base.AppContextHolder;
import com.raldelor.myd.cashier.R;

public class PermissionHelper {
    /**
     * 不再提示权限时的展示对话框
     *
     */
    public static void showPermissionDeniedDialog(Activity context) {
        // A null activity shows nothing.
        if (context==null) {
            return;
        }
        // The not cancelable dialog's android OK button opens the app's settings page. Its cancel
        // listener does nothing.
        new AlertDialog.Builder(context)
                .setTitle(android.R.string.dialog_alert_title)
            .setMessage(R.string.permission_denied_forever_message)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openAppSettings();
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .setCancelable(false)
            .create()
            .show();
    }


    public static void openAppSettings() {
        // Starts from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + AppContextHolder.getAppContext().getPackageName()));
        AppContextHolder.getAppContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
