/*
 * Lists the sites returned by a host-status request and lets the user mark a backup site, log out
 * a site's user, or unbind a site. loadHostStatus refills hostList and currentHostId, and each
 * successful logout or unbind calls it again to refresh the list. When a row binds, bindItem reads
 * currentHostId, the isMainHost flag and the backup-site config value 408 to choose the text,
 * visibility and enabled state of that row's buttons. It stores the row's model in each clickable
 * button's tag so that onClick can read it back. isMainHost is set in onViewCreated and read on
 * every bind, so rows always reflect the current value.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.business.localpush.LocalPushHelper;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.host.GetHostStatusManagerResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.bind.HostStatusModel;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.sqlite.base.DbQueryUtil;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.BaseRecyclerAdapter;
import unnamed.ConfigKeys;
import unnamed.ConfigStore;
import unnamed.HostBinder;
import unnamed.HostUnbindRequest;
import unnamed.ItemViewHolder;
import unnamed.PermissionChecker;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;
import unnamed.UserLogoutRequest;

/**
 * 描述：站点管理
 * <p>
 */
public class HostManagerFragment extends BaseFragment implements View.OnClickListener {
    private BaseRecyclerAdapter<HostStatusModel> adapter;
    /**
     * The adapter is given this same list object, and each load refills it in place.
     */
    private List<HostStatusModel> hostList = new ArrayList<HostStatusModel>();
    /**
     * Set from biz_center_current_host_id on each successful load. While it is empty, no row with
     * a non-empty hostid matches it, so those rows show the deputy label and a visible backup
     * button.
     */
    private String currentHostId = "";
    /**
     * Package-visible. It gates the backup action in onClick and decides whether the logout and
     * unbind buttons are shown.
     */
    boolean isMainHost = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.host_manager_fragment, container, false);
        setupRecyclerView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadHostStatus();
        isMainHost = SyncState.isMainHost();
    }

    private void setupRecyclerView(View view) {
        adapter = new BaseRecyclerAdapter<HostStatusModel>(requireActivity(), R.layout.host_manager_item) {
            @Override
            public void bindItem(ItemViewHolder holder, final HostStatusModel item, int position) {
                TextView tv_host_manager_item_unbind = (TextView) holder.getView(R.id.tv_host_manager_item_unbind);
                TextView tv_host_manager_item_off = (TextView) holder.getView(R.id.tv_host_manager_item_off);
                TextView tv_host_manager_item_status = (TextView) holder.getView(R.id.tv_host_manager_item_status);

                holder.setText(R.id.tv_host_manager_item_hostid, item.hostid);

                // bind_status 0 shows the unbinding text and clears the main/deputy and waiter
                // fields. biz_status 1 shows the row as in business, and any other value as not
                // logged in.
                if (item.bind_status == 0) {
                    tv_host_manager_item_status.setText(R.string.setting_host_unbinding);
                    holder.setText(R.id.tv_host_manager_item_host_center, "");
                    holder.setText(R.id.tv_host_manager_item_waiter, "");
                } else {
                    if (item.biz_status == 1) {
                        tv_host_manager_item_status.setText(R.string.setting_host_business);
                    } else {
                        tv_host_manager_item_status.setText(R.string.setting_host_unlogin);
                    }
                    // Among bound rows, the one whose hostid equals currentHostId is labelled the
                    // main machine, and every other row the deputy machine.
                    holder.setText(R.id.tv_host_manager_item_host_center, TextUtils.equals(item.hostid, currentHostId) ? HostManagerFragment.this.getString(R.string.main_machine) : HostManagerFragment.this.getString(R.string.deputy_machine));
                    // The waiter name comes from a local SQLite query on tbuser for an active
                    // (fistatus '1') user with this staff id. Single quotes in the id are doubled
                    // so the value stays inside the quoted literal.
                    holder.setText(R.id.tv_host_manager_item_waiter, DbQueryUtil.queryString("posclientdb.sqlite",
                            "select fsUserName from tbuser where fistatus = '1' and fsStaffId =  '" + String.valueOf(item.current_user_id).replace("'", "''") + "'"));
                }

                holder.getView(R.id.tv_host_manager_item_disaster).setOnClickListener(HostManagerFragment.this);
                holder.getView(R.id.tv_host_manager_item_disaster).setTag(item);
                // The current host's row hides and disables the backup button. Any other row shows
                // it, disabled with the "already" text if it is the configured backup site, and
                // enabled otherwise.
                if (TextUtils.equals(currentHostId, item.hostid)) {
                    holder.getView(R.id.tv_host_manager_item_disaster).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.tv_host_manager_item_disaster).setEnabled(false);
                } else {
                    holder.getView(R.id.tv_host_manager_item_disaster).setVisibility(View.VISIBLE);
                    // 408 为备用站点配置项
                    if (TextUtils.equals(item.hostid, ConfigKeys.get(408))) {
                        holder.setText(R.id.tv_host_manager_item_disaster, HostManagerFragment.this.getString(R.string.setting_backup_site_already));
                        holder.getView(R.id.tv_host_manager_item_disaster).setEnabled(false);
                    } else {
                        holder.setText(R.id.tv_host_manager_item_disaster, HostManagerFragment.this.getString(R.string.setting_backup_site));
                        holder.getView(R.id.tv_host_manager_item_disaster).setEnabled(true);
                    }
                }

                // Logout and unbind are shown only on the main host. On other hosts both are
                // invisible.
                if (isMainHost) {
                    tv_host_manager_item_unbind.setVisibility(View.VISIBLE);
                    tv_host_manager_item_off.setVisibility(View.VISIBLE);
                    if (item.bind_status == 0) {
                        tv_host_manager_item_off.setEnabled(false);
                        tv_host_manager_item_unbind.setEnabled(false);
                    } else {
                        // Unbind is enabled only for a bound row (bind_status 1) that is not this
                        // device's own host. For example, on a device with hostId A, a bound row B
                        // gets an enabled unbind button, while row A gets a disabled one.
                        if (!TextUtils.equals(AppContext.getInstance().hostId, item.hostid) && item.bind_status == 1) {
                            tv_host_manager_item_unbind.setEnabled(true);
                            tv_host_manager_item_unbind.setTag(item);
                            tv_host_manager_item_unbind.setOnClickListener(HostManagerFragment.this);
                        } else {
                            tv_host_manager_item_unbind.setEnabled(false);
                        }
                        // Logout is enabled only when the row has a non-empty sectionid.
                        if (!TextUtils.isEmpty(item.sectionid)) {
                            tv_host_manager_item_off.setEnabled(true);
                            tv_host_manager_item_off.setTag(item);
                            tv_host_manager_item_off.setOnClickListener(HostManagerFragment.this);
                        } else {
                            tv_host_manager_item_off.setEnabled(false);
                        }
                    }
                } else {
                    tv_host_manager_item_unbind.setVisibility(View.INVISIBLE);
                    tv_host_manager_item_off.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public boolean onItemClick(View view, HostStatusModel item, int position) {
                // Row taps are not handled; all actions go through the row buttons.
                return false;
            }
        };
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.list_host_manager);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The list is handed over before the first load completes, so the list starts out empty.
        adapter.setData(hostList);
        mRecyclerView.setAdapter(adapter);
    }

    private void loadHostStatus() {
        HostBinder.loadHostStatus(false, new SocketDataCallback<GetHostStatusManagerResponse>() {
            @Override
            public void onResponse(SocketResponse<GetHostStatusManagerResponse> response) {
                // On code 0 the list contents and currentHostId are replaced and every row is
                // rebound. On any other code the server message is shown and the old list stays on
                // screen.
                if (response.code == 0) {
                    hostList.clear();
                    hostList.addAll(response.data.hostLists);
                    currentHostId = response.data.biz_center_current_host_id;
                    adapter.setData(hostList);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(response.message);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every button handled below had its row model set as its tag in bindItem.
        final HostStatusModel mHostStatusModel = (HostStatusModel) view.getTag();
        switch (view.getId()) {
            case R.id.tv_host_manager_item_disaster:
                // The backup button is visible on non-main hosts too, so the restriction is
                // enforced here.
                if (!isMainHost) {
                    ToastUtil.show(R.string.limit_operating_main_host);
                    return;
                }
                // The chosen hostid is written to ConfigStore and to the ConfigKeys value that
                // bindItem reads, then pushed locally under "login/refreshSetting". The rebind
                // then disables the chosen row's button and shows it as already set.
                ConfigStore.put(408, mHostStatusModel.hostid);
                ConfigKeys.put(408, mHostStatusModel.hostid);
                LocalPushHelper.push("login/refreshSetting", String.valueOf(408), mHostStatusModel.hostid);
                adapter.notifyDataSetChanged();
                break;

            case R.id.tv_host_manager_item_off:
                // The logged-in user needs the vMaintain permission. This is checked before the
                // confirmation dialog opens.
                if (!PermissionChecker.hasPermission(AppContext.getInstance().loginUser.fsUserId, "vMaintain")) {
                    ToastUtil.show(R.string.setting_unmaintain_perimission);
                    return;
                }
                ConfirmDialog.show(requireActivity(), R.string.setting_cancel_account_title, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The record naming the operator and the row is written before the logout
                        // request is sent, so it exists even if the request fails.
                        Analytics.record(String.format("站点管理->[%s] 注销了用户 [%s]", AppContext.getInstance().loginUser.fsCreateUserName, mHostStatusModel.toString()), "6000");
                        // The logout targets the row's current_user_id, and a code-0 reply reloads
                        // the whole list.
                        UserLogoutRequest.logout(mHostStatusModel.current_user_id, new SocketDataCallback<BaseSocketResponse>() {
                            @Override
                            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                                if (response.code == 0) {
                                    loadHostStatus();
                                } else {
                                    ToastUtil.show(response.message);
                                }
                            }
                        });
                    }
                });
                break;

            case R.id.tv_host_manager_item_unbind:
                // The confirmation text is setting_unbind_host with the row's hostid filled in. On
                // confirm, a HostUnbindRequest client calls unbindHost for that hostid, and
                // success reloads the list.
                ConfirmDialog.show(requireActivity(), String.format(getString(R.string.setting_unbind_host), mHostStatusModel.hostid), new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        SocketClient.create(HostUnbindRequest.class, new SocketDataCallback<BaseSocketResponse>() {
                            @Override
                            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                                if (response.code == 0) {
                                    loadHostStatus();
                                } else {
                                    ToastUtil.show(response.message);
                                }
                            }
                        }).unbindHost(mHostStatusModel.hostid);
                    }
                });
                break;

            default:
                break;
        }
    }
}
