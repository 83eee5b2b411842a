package com.raldelor.android.pos.component.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.base.HostContext;

/**
 * Shows and closes the loading dialog (Progress) of a POS screen. The host may be an activity, a
 * fragment, a dialog or another host of the program; one progress is kept per host, under
 * ProgressHelper's tag for it, so that dismiss(host) closes what show(host) opened.
 */
public class ProgressDialogs {

    public static Progress show(Object host) {
        return show(host, "", true);
    }

    public static Progress show(Object host, String tip) {
        return show(host, tip, true);
    }

    public static Progress show(Object host, int tipRes) {
        return show(host, stringOf(host, tipRes), true);
    }

    public static Progress showInHost(Object host, String tip) {
        return show(host, tip, true);
    }

    public static Progress showInFragment(Object host, String tip) {
        return show(host, tip, true);
    }

    public static Progress showLoading(Object host) {
        return show(host, "", true);
    }

    public static Progress showLoadingWithMessage(Object host, String tip) {
        return show(host, tip, true);
    }

    public static Progress showWithMessage(Object host, String tip) {
        return show(host, tip, true);
    }

    public static Progress showProgress(Object host) {
        return show(host, "", true);
    }

    public static Progress showProgress(Object host, String tip) {
        return show(host, tip, true);
    }

    public static Progress showProgress(Object host, int tipRes) {
        return show(host, stringOf(host, tipRes), true);
    }

    /**
     * A progress that a tap beside it doesn't close.
     */
    public static Progress showWaiting(Object host, String tip) {
        return show(host, tip, false);
    }

    public static void dismiss(Object host) {
        ProgressHelper.dismissByTagFromManager(managerOf(host), ProgressHelper.progressTag(host));
    }

    public static void dismissLoading(Object host) {
        dismiss(host);
    }

    private static Progress show(Object host, String tip, boolean cancelable) {
        DialogConfig config = new DialogConfig.Builder()
                .setTag(ProgressHelper.progressTag(host))
                .setTip(tip == null ? "" : tip)
                .setCancelable(cancelable)
                .build();
        config.fragmentManager = managerOf(host);
        return ProgressHelper.showProgressDialog(config);
    }

    /**
     * The fragment manager that a host shows its dialogs in: a fragment's own manager (the one it
     * was added to), an activity's, or the one a host of the program names; null when the host is
     * gone.
     */
    static FragmentManager managerOf(Object host) {
        if (host instanceof FragmentManager) {
            return (FragmentManager) host;
        }
        if (host instanceof Fragment) {
            Fragment fragment = (Fragment) host;
            return fragment.isAdded() ? fragment.getFragmentManager() : null;
        }
        if (host instanceof HostContext) {
            return ((HostContext) host).obtainFragmentManager();
        }
        if (host instanceof ScreenHost) {
            return ((ScreenHost) host).getHostFragmentManager();
        }
        Activity activity = activityOf(host);
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            return ((FragmentActivity) activity).getSupportFragmentManager();
        }
        return null;
    }

    static Context contextOf(Object host) {
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        if (host instanceof ScreenHost) {
            return ((ScreenHost) host).getContext();
        }
        if (host instanceof View) {
            return ((View) host).getContext();
        }
        if (host instanceof Context) {
            return (Context) host;
        }
        return null;
    }

    static String stringOf(Object host, int resId) {
        Context context = contextOf(host);
        return context == null ? "" : context.getString(resId);
    }

    private static Activity activityOf(Object host) {
        Context context = contextOf(host);
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
