package com.raldelor.android.pos.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.raldelor.android.pos.base.AppVersion;
import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.business.boot.BootDistribution;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.myd.cashier.R;

import java.util.List;

import unnamed.EnvConfig;
import unnamed.PortConfig;
import unnamed.PushConfig;
import unnamed.ResourceStrings;

/**
 * What pages do when they find themselves without the state they were opened with (after the
 * system made them again): the page on top of the activity closes (a dialog is dismissed, a page
 * leaves the back stack), or an error is said. Also the program's restart, and the developer's
 * view of how the program is set up.
 */
public class FragmentUtil {

    /**
     * Closes the page on top of the activity of the host.
     */
    public static void removeTop(Object host) {
        Activity activity = activityOf(host);
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (manager.isDestroyed()) {
            return;
        }
        List<Fragment> fragments = manager.getFragments();
        Fragment top = fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
        if (top instanceof DialogFragment) {
            ((DialogFragment) top).dismissAllowingStateLoss();
        } else if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else if (top != null) {
            manager.beginTransaction().remove(top).commitAllowingStateLoss();
        }
    }

    public static void closeDialog(Object host) {
        removeTop(host);
    }

    public static void dismiss(Object host) {
        removeTop(host);
    }

    public static void popBackStack(Object host) {
        removeTop(host);
    }

    public static void popFragment(Object host) {
        removeTop(host);
    }

    public static void handleNoActivity(Object host) {
        removeTop(host);
    }

    /**
     * Says that the page can't be shown (its data is gone).
     */
    public static void showError(Object host) {
        ToastUtil.show(R.string.page_state_lost);
    }

    /**
     * Starts the program again from its launcher, in a new task.
     */
    public static void restartApp(ScreenHost host) {
        Intent intent = new Intent(host.getContext(), BootDistribution.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        host.startActivity(intent);
    }

    /**
     * Shows how the program is set up: its version and environment, this device, its shop and the
     * business centre it works with.
     */
    public static void showDebugInfo(Activity activity) {
        String info = "version: " + AppVersion.name + " (" + AppVersion.code + ")"
                + "\nenv: " + EnvConfig.env
                + "\ndevice: " + DeviceUtil.getDeviceId()
                + "\nshop: " + ResourceStrings.get(104)
                + "\nbusiness centre: " + SyncState.stationAddress() + ":" + PortConfig.port
                + "\npush port: " + PushConfig.pushPort
                + "\nhost: " + SyncState.isHost();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.debug_info_title)
                .setMessage(info)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static Activity activityOf(Object host) {
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        if (host instanceof ScreenHost) {
            return ((ScreenHost) host).getBaseActivity();
        }
        Object context = host;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
