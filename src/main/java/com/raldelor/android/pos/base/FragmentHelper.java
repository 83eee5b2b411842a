/*
 * Static helpers to show and remove fragments. commitFragment hides the fragment currently in the
 * container and adds the new one, using one string as both its tag and its back stack name. It
 * then commits and executes at once, so the fragment is in place when the call returns.
 * addFragmentToContainer instead replaces the container's contents without a back stack entry. The
 * removal helpers pop the back stack by tag and also remove the fragment directly, logging
 * failures instead of throwing them.
 */
package com.raldelor.android.pos.base;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.raldelor.android.tools.LogUtil;

public class FragmentHelper {


    /**
     * 添加fragment到某个activity
     *
     * @param hostActivity BaseActivity
     * @param fragment     添加的Fragment
     */
    public static void addFragmentToActivity(BaseActivity hostActivity, BaseFragment fragment) {
        // Tag and back stack name are the fragment's className, so instances of one class share a
        // tag.
        commitFragment(hostActivity.getSupportFragmentManager(), fragment, fragment.className, android.R.id.content, -1, -1);
    }

    /**
     * 添加fragment到某个fragment
     */
    public static void addFragmentToFragment(BaseFragment fragmentParent, BaseFragment fragment) {
        // Uses the parent's own fragment manager, not a child manager, so the new page shares
        // android.R.id.content with its parent.
        commitFragment(fragmentParent.getFragmentManager(), fragment, fragment.className, android.R.id.content, -1, -1);
    }

    /**
     * 添加Fragment
     *
     * @param fragmentManager FragmentManager
     * @param fragment        添加的Fragment
     * @param tag             Fragment的Tag
     */
    public static void addFragment(FragmentManager fragmentManager, BaseFragment fragment, String tag) {
        commitFragment(fragmentManager, fragment, tag, android.R.id.content, -1, -1);
    }

    /**
     * 提交事务
     */
    public static void commitFragment(FragmentManager fragmentManager, BaseFragment fragment, String name, int contentID, int aniIn, int aniOut) {
        if (null == fragmentManager) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17 and later, nothing is done while fm.isDestroyed() reports true.
            if (fragmentManager.isDestroyed()) {
                return;
            }
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();

        // -1 means no animation. Otherwise aniIn plays when the fragment enters and aniOut when it
        // leaves on a back stack pop.
        if (aniIn > 0 || aniOut > 0) {
            ft.setCustomAnimations(aniIn, 0, 0, aniOut);
        }

        // Hiding rather than removing keeps the previous page's state, and popping the entry shows
        // it again.
        Fragment lastFragment = fragmentManager.findFragmentById(contentID);
        if (lastFragment != null) {
            ft.hide(lastFragment);
        }

        ft.add(contentID, fragment, name);
        // The same name as the tag, which BaseActivity.onBackPressed relies on to find the top
        // fragment by entry name.
        ft.addToBackStack(name);
        ft.commit();
        // Runs the commit now instead of later, so callers can use the added fragment straight
        // after this call.
        fragmentManager.executePendingTransactions();
    }


    public static void addFragmentToContent(BaseActivity hostActivity, Fragment fragment, String tag) {
        addFragmentToContainer(hostActivity, fragment, tag, android.R.id.content);
    }

    public static void addFragmentToContainer(BaseActivity hostActivity, Fragment fragment, String tag, int containerId) {
        if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
            return;
        }
        FragmentManager fm = hostActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes the fragments already in the container, and with no addToBackStack, back
        // does not bring them back.
        ft.replace(containerId, fragment, tag);
        ft.commit();
        fm.executePendingTransactions();
    }

    /**
     * 移除指定Fragment的回退栈
     */
    public static void removeFragment(FragmentManager fm, Fragment fragment) {
        // Nothing is done on a null manager or while fm.isDestroyed() reports true.
        if (fm == null || fm.isDestroyed()) {
            return;
        }

        // Null for a fragment added without a tag; the lookup then finds nothing and only the
        // direct removal below can apply.
        String tag = fragment.getTag();

        try {
            // popBackStack only queues the pop; it runs at the next execution of pending
            // transactions, such as the one below.
            if (fm.findFragmentByTag(tag) != null)
                fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            // Also covers fragments that have no back stack entry, such as those added by
            // addFragmentToContainer.
            if (!fragment.isDetached() && !fragment.isRemoving()) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                ft.commit();
                fm.executePendingTransactions();
            }
        } catch (Exception e) {
            LogUtil.logError("", e);

            // If the pop or removal threw, a plain remove is tried once more, and its own failure
            // is only logged.
            try {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                ft.commit();
                fm.executePendingTransactions();
            } catch (Exception ex) {
                LogUtil.logError("", ex);
            }
        }

    }

    public static void removeFragmentByTag(FragmentManager fm, String tag) {
        if (fm == null || TextUtils.isEmpty(tag) || fm.isDestroyed()) {
            return;
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            try {
                // Pops right away, so the lookup afterwards sees the manager's state after the
                // pop.
                fm.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
                LogUtil.logError("", e);
            }

            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commit();

            try {
                fm.executePendingTransactions();
            } catch (Exception e) {
                LogUtil.logError("", e);
            }
        }

        // Looks the tag up again after the pop and removal, so any fragment still registered under
        // it is removed as well.
        fragment = fm.findFragmentByTag(tag);
        if (fragment != null && !fragment.isDetached()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commit();

            try {
                fm.executePendingTransactions();
            } catch (Exception e) {
                LogUtil.logError("", e);
            }
        }
    }
}
