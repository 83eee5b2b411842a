/*
 * Shows and removes Progress dialogs by tag. progressTag derives a tag from the host's class name.
 * The show methods build a config with that tag and the activity's manager, or the fragment's
 * manager for a fragment host, and add the progress there. dismissProgress recomputes the same tag
 * and removes the fragment under it from the host's obtainFragmentManager, so it only finds
 * progress shown under progressTag for that host.
 */
package com.raldelor.android.pos.component.dialog;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.base.HostContext;

/**
 * Description：进度提示辅助类，提供直接对弹框的操作的便利方法
 */
public class ProgressHelper {

    /**
     * For a host of class a.b.Host the tag is "a.b.Host_progress", so all hosts of one class share
     * it. A null object gives "null_progress".
     */
    public static String progressTag(Object object) {
        if (object == null) {
            return "null_progress";
        }
        return object.getClass().getName() + "_progress";
    }

    /**
     * 显示进度框
     *
     * @param hostContext 宿主
     * @return 进度条对象
     */
    public static Progress showProgress(HostContext hostContext) {
        // The empty tip keeps the layout text. Cancelable, so the back key or a tap closes it and
        // runs any confirmCallback.
        return createProgress(hostContext, ProgressHelper.progressTag(hostContext), "", true);
    }


    /**
     * 显示不可取消的进度框
     */
    public static Progress showNonCancelableProgress(HostContext hostContext) {
        return createProgress(hostContext, ProgressHelper.progressTag(hostContext), "", false);
    }


    /**
     * 生成一个progress组件
     */
    public static Progress createProgress(HostContext hostContext, String tag, String tip, boolean cancelable) {
        // A null host returns null, whereas showProgressDialog(config) always returns a Progress.
        if (hostContext == null) {
            return null;
        }
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setActivity(hostContext.getBaseActivity())
                .setTag(tag)
                .setTip(tip)
                .setCancelable(cancelable);
        // setFragment runs after setActivity, so a fragment host's own manager wins. If that
        // fragment is detached or removing, the activity's manager stays.
        if (hostContext instanceof BaseFragment) {
            builder.setFragment((BaseFragment) hostContext);
        }
        return ProgressHelper.showProgressDialog(builder.build());
    }


    /**
     * 显示进度框
     *
     * @param config 进度框配置
     * @return 进度条对象
     */
    public static Progress showProgressDialog(DialogConfig config) {
        Progress progress = Progress.newInstance(config);
        // Needs a non-null config. The manager is null when neither the activity nor the fragment
        // was usable; the progress is then returned without being added.
        FragmentManager fm = config.fragmentManager;
        if (fm != null) {
            // Added directly rather than through BaseDialogFragment.show, so the destroyed-manager
            // check there does not apply.
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(progress, config.tag);
            ft.commit();
        }
        return progress;
    }


    /**
     * 显示进度框（按宿主）
     */
    public static Progress showProgressDialog(HostContext hostContext) {
        return showProgress(hostContext);
    }

    /**
     * 取消进度框（按宿主）
     */
    public static void dismissProgressDialog(HostContext hostContext) {
        dismissProgress(hostContext);
    }

    /**
     * 取消进度
     */
    public static void dismissProgress(HostContext hostContext) {
        if (hostContext == null) {
            return;
        }
        // Must equal the tag used at show time, which the showProgress methods derive the same
        // way.
        String targetTag = ProgressHelper.progressTag(hostContext);
        ProgressHelper.dismissByTag(hostContext, targetTag);
    }

    /**
     * 对外提供，通过Tag移除弹框
     */
    public static void dismissByTag(HostContext hostContext, String tag) {
        if (hostContext == null) {
            return;
        }
        // Must be the manager the progress was added to, or nothing is found under the tag.
        FragmentManager fragmentManager = hostContext.obtainFragmentManager();
        dismissByTagFromManager(fragmentManager, tag);
    }

    public static void dismissByTagFromManager(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null) {
            return;
        }
        FragmentHelper.removeFragmentByTag(fragmentManager, tag);
    }

}
