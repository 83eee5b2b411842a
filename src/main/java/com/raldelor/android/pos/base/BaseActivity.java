/*
 * Base for the app's activities. Static fields record the newest created or resumed activity and
 * when a screen was last resumed or paused. In release mode the lifecycle steps are logged, and
 * resume and pause are reported through UmengHelper. A back press is routed past any open dialog,
 * then to the top fragment, which may intercept it. The HostContext and ScreenHost methods answer
 * with this activity itself.
 */
package com.raldelor.android.pos.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.raldelor.android.pos.util.UmengHelper;
import com.raldelor.android.tools.LogUtil;

import java.util.List;

import unnamed.WcLog;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, HostContext, ScreenHost {
    /**
     * Set in onCreate and onResume and cleared in onDestroy only when it still refers to that
     * instance, so it can be null while an older activity lives on until that activity resumes
     * again.
     */
    public static BaseActivity current;
    /**
     * elapsedRealtime when a screen of the program was last resumed or paused: the user's last
     * activity.
     */
    public static long lastActiveTime;
    public Dialog alertDialog;
    public Dialog popupDialog;
    /**
     * Read by screens that build themselves in onCreate: they do so only while it is true.
     */
    protected boolean canInit = true;
    private int backStackLimit = 10;
    /**
     * elapsedRealtime at onCreate; onResume logs the time since it, e.g. 350 for a first resume
     * 350 ms after creation.
     */
    private long launchTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchTime = SystemClock.elapsedRealtime();
        // Set here as well as in onResume so that current is already valid while the activity
        // builds itself.
        current = this;
        WcLog.logObject("ActivityLifeCircle " + this.getClass().getSimpleName() + " onCreate");
    }


    @Override
    public void onTrimMemory(int level) {
        if (RunMode.isReleaseMode()) {
            LogUtil.log("ActivityLifeCircle " + this.getClass().getSimpleName() + " onTrimMemory");
        }
        super.onTrimMemory(level);
    }


    @Override
    protected void onResume() {
        if (RunMode.isReleaseMode()) {
            LogUtil.log("ActivityLifeCircle " + this.getClass().getSimpleName() + " onResume " + (SystemClock.elapsedRealtime() - launchTime));
        }
        super.onResume();
        current = this;
        // Updated on both resume and pause, so the value marks the last screen switch in either
        // direction.
        lastActiveTime = SystemClock.elapsedRealtime();
        UmengHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        if (RunMode.isReleaseMode()) {
            LogUtil.log("ActivityLifeCircle " + this.getClass().getSimpleName() + " onPause");
        }
        super.onPause();
        lastActiveTime = SystemClock.elapsedRealtime();
        UmengHelper.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (RunMode.isReleaseMode()) {
            LogUtil.log("ActivityLifeCircle " + this.getClass().getSimpleName() + " onStop");
        }

    }

    @Override
    protected void onDestroy() {
        WcLog.logObject("ActivityLifeCircle " + this.getClass().getSimpleName() + " onDestroy");
        // Clears current only when it still refers to this instance.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    protected void handleClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // While the popup or alert dialog shows, the back press is swallowed and nothing else
        // happens.
        if (popupDialog != null && popupDialog.isShowing()) {
            return;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            // The top entry's name is used as a fragment tag; this finds the fragment because
            // FragmentHelper.commitFragment uses the same string for the tag and the back stack
            // entry name.
            FragmentManager.BackStackEntry top = getSupportFragmentManager().getBackStackEntryAt(count - 1);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(top.getName());
            // Only a resumed, visible top fragment is asked. A BackInterceptor that returns false,
            // as BaseFragment does by default, falls back to the activity's default handling, and
            // any other fragment is popped at once.
            if (fragment != null && fragment.isResumed() && fragment.isVisible()) {
                if (fragment instanceof BackInterceptor) {
                    if (!((BackInterceptor) fragment).onBackIntercept())
                        super.onBackPressed();
                } else {
                    getSupportFragmentManager().popBackStackImmediate();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            // With an empty back stack, the last fragment in the manager's list gets the same
            // chance to intercept.
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList != null && fragmentList.size() > 0) {
                int index = fragmentList.size() - 1;
                Fragment fragment = fragmentList.get(index);
                if (fragment instanceof BackInterceptor) {
                    if (!((BackInterceptor) fragment).onBackIntercept())
                        super.onBackPressed();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public Context obtainContext() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Below API 17, isDestroyed always returns false, so this is always true there.
     */
    @Override
    public boolean isAlive() {
        return !isDestroyed();
    }

    public BaseActivity getCurrentActivity() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    @Override
    public FragmentManager obtainFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean isDestroyed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Counts an activity that is finishing as destroyed, so isAlive turns false as soon as
            // finish() is called.
            return super.isDestroyed() || isFinishing();
        } else {
            return false;
        }
    }
}
