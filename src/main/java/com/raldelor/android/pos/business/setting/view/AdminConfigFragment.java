/*
 * Back-office settings screen for a POS site. It lists tables for a forced unlock, and offers
 * rebinding to a business center, resetting sync time, starting a restore activity and, in one
 * narrow case, forcing this device to become the main site. onCreateView picks a layout by the
 * host's package, binds the views and starts the table load; on the main site it also registers a
 * network callback that enables or disables the rebind button. onViewCreated then wires the
 * force-main and restore buttons and shows the title bar only on the main host. Server results
 * come back through callbacks that update selectedTable, button states and toasts.
 */
package com.raldelor.android.pos.business.setting.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.raldelor.android.base.net.BaseResponse;
import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.business.backup.BackupHelper;
import com.raldelor.android.pos.business.permissions.view.BaseSpinnerAdapter;
import com.raldelor.android.pos.business.permissions.view.NiceSpinner;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.component.datasync.net.ModifyVersionResponse;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.setting.GetAllTableInfosResponse;
import com.raldelor.android.pos.connect.business.setting.MandatoryUnLockTableResponse;
import com.raldelor.android.pos.connect.business.test.CheckBizCenterResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.table.TableBizSimpInfo;
import com.raldelor.android.pos.util.FragmentUtil;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.cashier.R;

import java.util.List;

import unnamed.Analytics;
import unnamed.HostBinder;
import unnamed.ConfigKeys;
import unnamed.LogHelper;
import unnamed.NetCallback;
import unnamed.NetCallbackRegistry;
import unnamed.ResourceStrings;
import unnamed.SocketDataCallback;
import unnamed.SyncManager;
import unnamed.TableService;

/**
 * 后台配置界面
 */
public class AdminConfigFragment extends BaseFragment {

    /**
     * Enabled or disabled later by the network callback that checkModifyVersionStatus registers.
     */
    private View rebindButton; //重新绑定按钮

    private NiceSpinner tableSpinner; // 桌台下拉列表

    /**
     * Set to the first table when the list loads and replaced on each spinner selection; it stays
     * null when loading fails or returns no tables.
     */
    private TableBizSimpInfo selectedTable; // 选择的桌台

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = null;
        // The "dinner" package gets admin_config and every other package gets air_admin_config;
        // both layouts must contain the ids used below.
        if ("com.raldelor.android.pos.dinner".equals(getHostContext().getPackageName())) {
            parent = inflater.inflate(R.layout.admin_config, container, false);
        } else {
            parent = inflater.inflate(R.layout.air_admin_config, container, false);
        }
        // bindViews must run before checkModifyVersionStatus, because the registered callback uses
        // rebindButton.
        bindViews(parent);
        checkModifyVersionStatus();
        return parent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindForceSetMainButton(view);
        bindBackupButton(view);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.mTitleBar);
        // The title bar and its back action show only when AppContext reports this device as the
        // main host.
        if (AppContext.getInstance().isMainHost()) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitle(getStr(R.string.setting_admin_backstage_config));
            titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
                @Override
                public void onBackClick() {
                    navigateBack();
                }
            });
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    private void bindBackupButton(View parent) {
        Button backup_host = (Button) parent.findViewById(R.id.backup_host);
        backup_host.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit intent limited to the host's own package, so it can only start an
                // activity in this app that handles the restore action.
                Intent backup = new Intent();
                backup.setAction("com.raldelor.android.pos.business.restore");
                backup.setPackage(getHostContext().getPackageName());
                startActivity(backup);
            }
        });
    }

    private void bindForceSetMainButton(View parent) {
        // The button stays disabled unless every check below passes and the business center check
        // then fails; the checks run once, when the view is created.
        final Button forceSetMainButton = (Button) parent.findViewById(R.id.forse_set_main);
        // 默认进入不允许点击状态
        forceSetMainButton.setEnabled(false);
        if (!SyncState.isMainHost()) {
            // The business center is checked only when this device is not the main site and its
            // bizCenterId matches the stored string.
            String binded_fungtion = ResourceStrings.getString(408);
            if (TextUtils.equals(AppContext.getInstance().bizCenterId, binded_fungtion)) {
                HostBinder.checkBizCenter(new SocketDataCallback<CheckBizCenterResponse>() {
                    @Override
                    public void onResponse(SocketResponse<CheckBizCenterResponse> response) {
                        // Any nonzero code enables the button and attaches its click handler; a
                        // zero code leaves it disabled with no handler.
                        if (response.code != 0) {
                            // 业务中心检测失败时，允许设为主站点
                            forceSetMainButton.setEnabled(true);
                            forceSetMainButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Analytics.trackEvent("有人点击强制设为主站点!", "", "", "6000", "");

                                    ConfirmDialog.show(AdminConfigFragment.this, getStr(R.string.setting_adminconfig_set_main_host), getStr(R.string.cacel), getStr(R.string.just_do_it), new ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            // Confirming starts the backup flow, and the host
                                            // activity must be a ScreenHost or the cast fails.
                                            BackupHelper.startBackup((ScreenHost) getHostActivity());
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    private void bindViews(View parent) {
        // 允许重新选择业务中心
        rebindButton = parent.findViewById(R.id.again_bind_host);
        // 桌台下拉列表
        tableSpinner = (NiceSpinner) parent.findViewById(R.id.tvTable);

        // Starts the asynchronous table load before the click handlers are set; selectedTable is
        // filled only when the response arrives.
        loadTableList();

        rebindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRebindDialog();
            }
        });

        parent.findViewById(R.id.clear_table).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("后台设置->解除桌台锁定", "", "", "6000", "");
                // Unlocking is refused on non-main sites, and also when no table has been loaded
                // or chosen.
                if (!SyncState.isMainHost()) {
                    ToastUtil.show(R.string.limit_operating_main_host);
                } else if (selectedTable == null) {
                    ToastUtil.show(R.string.please_choose_table);
                } else {
                    // The success toast appears before the unlock request returns; if the request
                    // then fails, unlockTable shows the server message.
                    ToastUtil.show(String.format("桌台%s已解锁", selectedTable.fsmtablename));
                    unlockTable(selectedTable.fsmtableid);
                }
            }
        });

        parent.findViewById(R.id.reset_sync_time).setOnClickListener(resetSyncTimeListener);
    }

    /**
     * 显示重做绑定
     */
    private void showRebindDialog() {
        // The first listener handles the reactivate button; the second handles the
        // not-communicated button and only records an event.
        ConfirmDialog.show(getHostActivity(), R.string.communicated_with_customer, getStr(R.string.not_communicated), getStr(R.string.reactivate), new ConfirmListener() {
            @Override
            public void onConfirm() {
                // Clears the in-memory address, shop and device ids, then removes the matching
                // stored entries, so the restarted app starts without a binding.
                AppContext.getInstance().centerIp = "";
                AppContext.getInstance().shopId = "";
                AppContext.getInstance().deviceId = "";
                ConfigKeys.remove(104);
                ConfigKeys.remove(102);
                ConfigKeys.remove(101);
                // 申请重新激活
                ResourceStrings.remove(104);
                ResourceStrings.remove(102);
                ResourceStrings.remove(101);
                ResourceStrings.remove(801);
                ResourceStrings.remove(805);

                // bizCenterId is not cleared above, so the reactivation request still carries the
                // current business center id.
                SyncManager.getInstance().send("biz/reActive", AppContext.getInstance().bizCenterId);
                ToastUtil.show(R.string.reboot_rebinding);

                Analytics.trackEvent("重启应用并重新绑定", "", "", "6000", "");
                // The restart needs the host activity to be a ScreenHost; the current activity is
                // finished after the restart has been started.
                FragmentUtil.restartApp((ScreenHost) getHostActivity());
                getHostActivity().finish();
            }
        }, new ConfirmListener() {
            @Override
            public void onConfirm() {
                Analytics.trackEvent("客服沟通重新绑定", "6000");
            }
        });
    }

    /**
     * 重新绑定按钮有效性检测
     */
    private void checkModifyVersionStatus() {
        // Only the main site registers the callback, so on other sites the rebind button keeps its
        // layout default.
        if (SyncState.isMainHost()) {
            NetCallbackRegistry.register(new NetCallback() {
                @Override
                public void onSuccess(NetResponse response) {
                    // 有来自网络api调用的返回内容，并且内容是ModifyVersionResponse
                    if (response.data != null && response.data instanceof ModifyVersionResponse) {
                        rebindButton.setEnabled(false);
                    }
                }

                @Override
                public boolean onError(NetResponse response) {
                    // Enables rebind when status or errno is 1, 601 or 602, or when status is
                    // above 7000. For example, status 7001 enables it, while status 500 with errno
                    // 0 leaves it unchanged. response.data is cast to BaseResponse to read errno.
                    if (response != null && response.data != null && (response.data.status == 1 || ((BaseResponse) response.data).errno == 1 || response.data.status == 601 || ((BaseResponse) response.data).errno == 601 || response.data.status == 602 || ((BaseResponse) response.data).errno == 602 || response.data.status > 7000)) {
                        rebindButton.setEnabled(true);
                    }
                    LogHelper.log("2301", response.detail);
                    return false;
                }
            });
        }
    }

    private void loadTableList() {
        TableService.fetchTables(new SocketDataCallback<GetAllTableInfosResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllTableInfosResponse> response) {
                if (response.code == 0) {
                    // An empty table list leaves the spinner without an adapter and selectedTable
                    // null.
                    if (!ListUtil.isEmpty(response.data.tableBizModelList)) {
                        final TableSpinnerAdapter adapter = new TableSpinnerAdapter(getCtx(), response.data.tableBizModelList);
                        tableSpinner.setAdapter(adapter);
                        // Preselects the first table so unlocking works without the user touching
                        // the spinner.
                        selectedTable = response.data.tableBizModelList.get(0);
                        AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Reads from the final adapter captured above, so the chosen
                                // position maps to the same list the spinner shows.
                                selectedTable = (TableBizSimpInfo) adapter.getItem(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        };
                        tableSpinner.setOnItemSelectedListener(itemSelectedListener);
                    }
                } else {
                    ToastUtil.show(response.message);
                }
            }
        });
    }

    /**
     * 解锁桌台
     */
    public void unlockTable(final String fsmtableid) {
        TableService.unlockTable(fsmtableid, new SocketDataCallback<MandatoryUnLockTableResponse>() {
            @Override
            public void onResponse(SocketResponse<MandatoryUnLockTableResponse> response) {
                if (response.code != 0) {
                    ToastUtil.show(response.message);
                }
            }
        });
    }


    private View.OnClickListener resetSyncTimeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reset_sync_time:
                    ProgressDialogs.show(AdminConfigFragment.this);
                    HostBinder.resetSyncTime(response -> {
                        ProgressDialogs.dismiss(AdminConfigFragment.this);

                        // The progress dialog closes on every result. Success writes "0" to two
                        // stored entries, while a failure with an empty message shows nothing.
                        if (response != null && response.code == 0) {
                            ResourceStrings.put(2, "0");
                            ResourceStrings.put(3, "0");
                            ToastUtil.show("操作成功");
                        } else if (!TextUtils.isEmpty(response.message)) {
                            ToastUtil.show(response.message);
                        }
                    });
                    break;
            }
        }
    };


    /**
     * Feeds the table spinner and shows each table's fsmtablename.
     */
    class TableSpinnerAdapter extends BaseSpinnerAdapter<TableBizSimpInfo> {

        @Override
        public Object getDisplayItem(int position) {
            return getTableName(position);
        }

        public TableSpinnerAdapter(Context context, List<TableBizSimpInfo> items) {
            super(context, items);
        }

        public String getTableName(int position) {
            // A null item shows as an empty string instead of a name.
            return getItem(position) == null ? "" : ((TableBizSimpInfo) getItem(position)).fsmtablename;
        }
    }

}
