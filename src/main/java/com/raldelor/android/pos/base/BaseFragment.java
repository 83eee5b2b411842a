/*
 * Base for the app's pages. It logs lifecycle steps, mostly in release mode, with times measured
 * from attach, and it reports page start and end under the class name through UmengHelper. It also
 * keeps the root view and the host BaseActivity. The many closing methods all lead to dismissSelf,
 * which first sends a cancel result to the target fragment and then removes this fragment through
 * FragmentHelper.removeFragment. onBackIntercept returns false, so by default BaseActivity handles
 * the back press itself.
 */
package com.raldelor.android.pos.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.raldelor.android.pos.util.UmengHelper;
import com.raldelor.android.tools.LogUtil;

public abstract class BaseFragment extends Fragment implements HostContext, BackInterceptor, ScreenHost {
    protected View rootView;
    public BaseActivity hostActivity;
    /**
     * The runtime subclass's full name; it is used as the analytics page name and as the default
     * tag and back stack name.
     */
    public String className = getClass().getName();
    /**
     * The tag that navigators add this page under.
     */
    public String fragmentTag = className;
    /**
     * Set only in release mode. In other modes it stays 0, so the onCreate log, which runs in
     * every mode, shows time since boot instead.
     */
    private long attachTime;


    @Override
    public void onAttach(Context context) {
        if (RunMode.isReleaseMode()) {
            attachTime = SystemClock.elapsedRealtime();
            LogUtil.log("FragmentLifeCircle " + this.getClass().getSimpleName() + " onAttach " + attachTime);
        }
        super.onAttach(context);
        // getBaseActivity casts, so attaching to an activity that is not a BaseActivity throws
        // ClassCastException here.
        hostActivity = getBaseActivity();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.log("FragmentLifeCircle " + this.getClass().getSimpleName() + " onCreate " + (SystemClock.elapsedRealtime() - attachTime));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (RunMode.isReleaseMode()) {
            LogUtil.log("FragmentLifeCircle " + this.getClass().getSimpleName() + " onViewCreated " + (SystemClock.elapsedRealtime() - attachTime));
        }
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        // A clickable root consumes taps on its empty areas, so they do not reach views of a
        // hidden or lower fragment in the same container.
        rootView.setClickable(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (RunMode.isReleaseMode()) {
            LogUtil.log("FragmentLifeCircle " + this.getClass().getSimpleName() + " onHiddenChanged " + hidden);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        if (RunMode.isReleaseMode()) {
            LogUtil.log("FragmentLifeCircle " + this.getClass().getSimpleName() + " onStart");
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        if (RunMode.isReleaseMode()) {
            LogUtil.log("FragmentLifeCircle " + this.getClass().getSimpleName() + " onResume " + (SystemClock.elapsedRealtime() - attachTime));
        }
        super.onResume();
        // Paired with onPageEnd in onPause under the same className.
        UmengHelper.onPageStart(className);
    }

    @Override
    public void onPause() {
        if (RunMode.isReleaseMode()) {
            LogUtil.log("FragmentLifeCircle " + this.getClass().getSimpleName() + " onPause");
        }
        super.onPause();
        UmengHelper.onPageEnd(className);
    }

    @Override
    public void onDestroy() {
        if (RunMode.isReleaseMode()) {
            LogUtil.log("FragmentLifeCircle " + this.getClass().getSimpleName() + " onDestroy");
        }
        super.onDestroy();
    }


    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public Context obtainContext() {
        return getActivity();
    }

    @Override
    public FragmentManager obtainFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public boolean isAlive() {
        // False once the fragment is detached or being removed, e.g. after dismissSelf has
        // started.
        return isAdded() && !isDetached() && !isRemoving();
    }

    /**
     * The hosting activity, under the names the pages use.
     */
    public BaseActivity getHostActivity() {
        return getBaseActivity();
    }

    public BaseActivity getCurrentActivity() {
        return getBaseActivity();
    }

    public Context getActivityContext() {
        return getActivity();
    }

    public Context getAttachedContext() {
        return getActivity();
    }

    public Context getAppContext() {
        // Only valid while attached; getActivity() returns null once the fragment is detached.
        return getActivity().getApplicationContext();
    }

    /**
     * This page as the host of its progress and confirm dialogs.
     */
    public BaseFragment getDialogHost() {
        return this;
    }

    public BaseFragment getProgressHost() {
        return this;
    }

    @Override
    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }


    /**
     * 投递数据
     */
    public void deliverCancelResult() {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            // Nothing is sent without a target or when the request code is -1. Otherwise the
            // target gets result code RESULT_CANCELED and null data.
            if (getTargetRequestCode() != -1)
                targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * 关闭自己
     */
    public void dismissSelf() {
        // The cancel result goes out before removal, so the target hears of it while this fragment
        // is still in place.
        deliverCancelResult();
        FragmentHelper.removeFragment(getFragmentManager(), this);
    }

    /**
     * closeFragment, onBack and removeSelf all do the same as dismissSelf.
     */
    public void closeFragment() {
        dismissSelf();
    }

    public void onBack() {
        dismissSelf();
    }

    public void removeSelf() {
        dismissSelf();
    }

    /**
     * The title bar's back: this page closes.
     */
    protected void goBack() {
        dismissSelf();
    }

    /**
     * The page's back: this page closes.
     */
    public void navigateBack() {
        dismissSelf();
    }

    /**
     * The text of a string resource.
     */
    public String getStr(int resId) {
        return getString(resId);
    }

    /**
     * Leaves the page: its activity ends.
     */
    public void finishPage() {
        // getActivity() is null once the fragment is detached; then nothing is finished.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 拦截返回事件
     */
    @Override
    public boolean onBackIntercept() {
        // Subclasses return true to consume the back press; false lets BaseActivity's default
        // handling run.
        return false;
    }
}
