/*
 * Admin settings menu that shows the shop name and device id and offers three entries: connection
 * setup, back-office configuration and operation logs. Each entry records an analytics event and
 * then replaces the content of login_fragment_container in the host activity with the matching
 * screen. The log entry first runs DebugConfig.openLogs as a task through TaskRunner and navigates
 * only once that task finishes.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.business.sync.view.BizCenterConfigFragment;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.cashier.R;

import unnamed.Analytics;
import unnamed.BackgroundTask;
import unnamed.DebugConfig;
import unnamed.TaskCallback;
import unnamed.TaskRunner;

public class AdminSettingFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin_setting, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View parent) {
        // 门店名称
        TextView tv_dinner_name = (TextView) parent.findViewById(R.id.tv_dinner_name);
        // 门店编号
        TextView tv_dinner_id = (TextView) parent.findViewById(R.id.tv_dinner_id);

        // 设置连接入口
        parent.findViewById(R.id.tv_set_connect).setOnClickListener(this);
        // 后台设置入口
        parent.findViewById(R.id.tv_config).setOnClickListener(this);
        // 操作日志入口
        parent.findViewById(R.id.tv_contronl_msg).setOnClickListener(this);

        // The shop name keeps its layout default when shopInfo is null, and an empty name is shown
        // as blank text.
        if (AppContext.getInstance().shopInfo != null) {
            tv_dinner_name.setText(TextUtils.isEmpty(AppContext.getInstance().shopInfo.fsShopName) ? "" : AppContext.getInstance().shopInfo.fsShopName);
        }
        // The device id is shown as stored; rebinding in AdminConfigFragment sets it to an empty
        // string.
        tv_dinner_id.setText(AppContext.getInstance().deviceId);

        TitleBar titleBar = (TitleBar) parent.findViewById(R.id.mTitleBar);
        titleBar.setTitle(getStr(R.string.setting_admin_title));

        titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                navigateBack();
            }
        });
    }

    /**
     * Dispatches on the clicked view's id; bindViews sets this fragment as the listener for all
     * three entries.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_connect:
                Analytics.trackEvent("点击了IP设置入口", "", "", "6000", "");
                // A fresh fragment is created on each click, so the target screen always starts
                // from its own onCreateView.
                BizCenterConfigFragment connectFragment = new BizCenterConfigFragment();
                FragmentNavigator.replace(getHostActivity(), connectFragment, R.id.login_fragment_container);
                break;
            case R.id.tv_config:
                Analytics.trackEvent("点击了后台设置入口", "", "", "6000", "");
                AdminConfigFragment adminConfigFragment = new AdminConfigFragment();
                FragmentNavigator.replace(getHostActivity(), adminConfigFragment, R.id.login_fragment_container);
                break;
            case R.id.tv_contronl_msg:
                Analytics.trackEvent("点击了操作日志入口", "", "", "6000", "");
                // openLogs runs as a task through TaskRunner, and the log screen opens from
                // onFinished, so it appears only after openLogs has returned. The task's result is
                // unused, so it returns null.
                TaskRunner.run(new BackgroundTask<Object>() {
                    @Override
                    public Object run() {
                        DebugConfig.openLogs();
                        return null;
                    }
                }, new TaskCallback<Object>() {
                    @Override
                    public void onFinished(Object value) {
                        LogSearchFragment logSearchFragment = new LogSearchFragment();
                        FragmentNavigator.replace(getHostActivity(), logSearchFragment, R.id.login_fragment_container);
                    }
                });

                break;
        }
    }
}
