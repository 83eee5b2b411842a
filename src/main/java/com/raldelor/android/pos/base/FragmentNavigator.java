package com.raldelor.android.pos.base;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Page navigation of the POS screens. A page given to an activity becomes its content (its root
 * page, not on the back stack); a page given to a fragment manager opens over the current one,
 * which it hides, on the back stack under its tag, so that back returns to it; a dialog fragment
 * is shown as a dialog.
 */
public class FragmentNavigator {

    private static final int CONTENT = android.R.id.content;

    /**
     * The activity's root page.
     */
    public static void showInActivity(FragmentActivity activity, Fragment page, String tag) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        replace(activity.getSupportFragmentManager(), page, tag, CONTENT, false);
    }

    public static void addFragment(FragmentActivity activity, Fragment page, String tag) {
        show(activity, page, tag);
    }

    public static void addFragment(ScreenHost host, Fragment page) {
        showFragment(host, page);
    }

    /**
     * Opens the page over the current one in the manager's content.
     */
    public static void addFragment(FragmentManager manager, Fragment page, String tag) {
        push(manager, page, tag, CONTENT);
    }

    /**
     * Puts the page into the container, as a part of the screen (not on the back stack).
     */
    public static void addFragment(FragmentManager manager, Fragment page, String tag, int containerId) {
        if (!usable(manager)) {
            return;
        }
        manager.beginTransaction().add(containerId, page, tag).commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    /**
     * A dialog fragment as a dialog; another page as the activity's root page.
     */
    public static void show(FragmentActivity activity, Fragment page, String tag) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (page instanceof DialogFragment) {
            ((DialogFragment) page).show(activity.getSupportFragmentManager(), tag);
        } else {
            showInActivity(activity, page, tag);
        }
    }

    /**
     * A dialog fragment as a dialog; another page over the current one.
     */
    public static void show(FragmentManager manager, Fragment page, String tag) {
        if (!usable(manager)) {
            return;
        }
        if (page instanceof DialogFragment) {
            ((DialogFragment) page).show(manager, tag);
        } else {
            push(manager, page, tag, CONTENT);
        }
    }

    public static void showFragment(FragmentManager manager, Fragment page, String tag) {
        show(manager, page, tag);
    }

    public static void showFragment(ScreenHost host, Fragment page) {
        show(host.getNavFragmentManager(), page, page.getClass().getName());
    }

    /**
     * Opens the page over the fragment it is called from, in that fragment's manager.
     */
    public static void showFromFragment(Fragment from, Fragment page) {
        if (from == null || !from.isAdded()) {
            return;
        }
        String tag = page instanceof BaseFragment ? ((BaseFragment) page).fragmentTag : page.getClass().getName();
        show(from.getFragmentManager(), page, tag);
    }

    /**
     * The page takes the place of the manager's content (the next step of a flow).
     */
    public static void showInManager(FragmentManager manager, Fragment page, String tag) {
        replace(manager, page, tag, CONTENT, false);
    }

    public static void replace(FragmentManager manager, Fragment page, String tag) {
        replace(manager, page, tag, CONTENT, false);
    }

    /**
     * The page takes the place of the container's content of the activity; back returns to it.
     */
    public static void replace(FragmentActivity activity, Fragment page, int containerId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String tag = page instanceof BaseFragment ? ((BaseFragment) page).fragmentTag : page.getClass().getName();
        replace(activity.getSupportFragmentManager(), page, tag, containerId, true);
    }

    /**
     * Opens the page in the container over the current one (back returns to it); with replace
     * the current one is removed instead of hidden.
     */
    public static void navigate(FragmentManager manager, Fragment page, String tag, int containerId, boolean replace) {
        if (replace) {
            replace(manager, page, tag, containerId, true);
        } else {
            push(manager, page, tag, containerId);
        }
    }

    /**
     * Closes the page or dialog.
     */
    public static void dismiss(FragmentManager manager, Fragment page) {
        if (page instanceof DialogFragment && ((DialogFragment) page).getDialog() != null) {
            ((DialogFragment) page).dismissAllowingStateLoss();
            return;
        }
        FragmentHelper.removeFragment(manager, page);
    }

    private static void push(FragmentManager manager, Fragment page, String tag, int containerId) {
        if (!usable(manager)) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        // the container may hold several pages (the main screen's home screens): the one shown goes
        Fragment current = null;
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null && fragment.getId() == containerId && !fragment.isHidden()) {
                current = fragment;
            }
        }
        if (current != null) {
            ft.hide(current);
        }
        ft.add(containerId, page, tag);
        ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    private static void replace(FragmentManager manager, Fragment page, String tag, int containerId, boolean back) {
        if (!usable(manager)) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(containerId, page, tag);
        if (back) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    private static boolean usable(FragmentManager manager) {
        return manager != null && !manager.isDestroyed();
    }
}
