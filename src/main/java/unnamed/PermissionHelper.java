/*
 * Runtime-permission helpers for support-library activities. request drops the permissions already
 * held and hands the rest to a headless RequestFragment. That fragment asks the system in
 * onCreate, then removes itself in onRequestPermissionsResult and reports 0 when all were granted
 * or -1 otherwise. One dialog offers a jump to this app's settings screen, and the other runs an
 * exit callback. openAppSettings uses the application context from AppContextHolder, not the
 * caller's.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import com.raldelor.android.pos.base.AppContextHolder;
import com.raldelor.myd.cashier.R;

public class PermissionHelper {
    /**
     * 不再提示权限时的展示对话框
     *
     */
    public static void showPermissionDeniedDialog(Activity context) {
        if (context==null) {
            return;
        }
        // Neither back nor an outside tap closes it; the user must pick OK, which opens this app's
        // settings page, or Cancel, which only dismisses.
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


    /**
     * Asks Android for the permissions that the activity lacks and reports through the callback:
     * at once when all are granted, else when the user has answered.
     */
    public static void request(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        // Only permissions not yet granted are collected, so a call where every permission is held
        // never touches the fragment manager.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // 0 means all granted, the same code RequestFragment sends; it sends -1 for any
            // refusal.
            callback.onPermissionResult(0);
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // A destroyed manager can't take the fragment, and the callback is then never called.
        if (manager.isDestroyed()) {
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // Fields are set directly rather than through arguments, so a fragment the system
        // re-creates has them null, which onCreate checks.
        fragment.callback = callback;
        fragment.permissions = missing.toArray(new String[0]);
        // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing; the
        // fragment has no view.
        manager.beginTransaction().add(fragment, RequestFragment.TAG).commitAllowingStateLoss();
    }

    public static void requestPermission(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        request(activity, callback, permissions);
    }

    /**
     * A dialog that says why the app can't go on without the permissions; its one button runs the
     * callback.
     */
    public static void showDeniedDialog(Activity activity, String message, final ExitAppCallback callback, String buttonText) {
        // A finishing activity gets no dialog, and the callback is not run.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Asks for the permissions from inside the activity and hands the answer to the callback.
     */
    public static class RequestFragment extends Fragment {
        static final String TAG = "PermissionHelper.RequestFragment";
        private static final int REQUEST_CODE = 4100;

        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null || permissions == null) {
                // Re-created by the system without a request: nothing to ask.
                remove();
                return;
            }
            // The fragment asks as soon as it is created, so request never calls
            // requestPermissions itself.
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result array counts as denied; otherwise any non-granted entry does, e.g.
            // {GRANTED, DENIED} reports -1.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // The fragment removes itself before reporting, so each request fragment answers once.
            PermissionCallback answer = callback;
            remove();
            if (answer != null) {
                answer.onPermissionResult(granted ? 0 : -1);
            }
        }

        private void remove() {
            // getFragmentManager is null once the fragment is detached, and removal is then
            // skipped.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    public static void openAppSettings() {
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the details screen at this app; NEW_TASK is needed because the
        // application context is not an activity.
        intent.setData(Uri.parse("package:" + AppContextHolder.getAppContext().getPackageName()));
        AppContextHolder.getAppContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
