/*
 * A settings screen where the user enters a center address and a shop id, then applies them. On
 * submit it checks that both fields are non-empty and stores the shop id under key 104. It then
 * saves the address through SyncAddressStore and starts a DaemonTask that refreshes SyncManager
 * and, if SyncState is enabled, reconnects MessageDispatcher. SyncState is switched on only for
 * the loopback address, and any registered SyncCallback is then told of success. The app's package
 * name picks one of two layouts and decides whether the title bar and its back button are shown.
 */
package com.raldelor.android.pos.business.sync.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.business.localpush.PushClientReceiver;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.util.ToastUtil;

import com.raldelor.myd.cashier.R;
import unnamed.Analytics;
import unnamed.DaemonTask;
import unnamed.MessageDispatcher;
import unnamed.PushConfig;
import unnamed.ResourceStrings;
import unnamed.SyncAddressStore;
import unnamed.SyncCallback;
import unnamed.SyncManager;

/**
 * 功能：后台地址配置fragment
 */
public class BizCenterConfigFragment extends BaseFragment {
    /**
     * Bound in onViewCreated and read again on each submit, so a click before the view exists is
     * not expected.
     */
    EditText centerIpInput;
    EditText shopIdInput;
    /**
     * Optional; after a successful save it receives onResult(true, ""), and while null nobody is
     * notified.
     */
    private SyncCallback resultListener = null;
    boolean pendingSync = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view;
        // Only the dinner package gets biz_center_config_layout; every other package gets
        // air_center_config_layout. The same package test in onViewCreated picks which title views
        // to show.
        if ("com.raldelor.android.pos.dinner".equals(getContext().getPackageName())) {
            view = inflater.inflate(R.layout.biz_center_config_layout, container, false);
        } else {
            view = inflater.inflate(R.layout.air_center_config_layout, container, false);
        }
        // Both buttons share one listener, which tells them apart by view id.
        view.findViewById(R.id.bt_center_set).setOnClickListener(clickListener);
        view.findViewById(R.id.manualRestore).setOnClickListener(clickListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String bizCenterIP = ResourceStrings.get(801);
        if (TextUtils.isEmpty(bizCenterIP)) {
            bizCenterIP = "127.0.0.1";
        }
        centerIpInput = (EditText) view.findViewById(R.id.et_center_ip);
        centerIpInput.setText(bizCenterIP);
        shopIdInput = (EditText) view.findViewById(R.id.et_shopid);
        String shopId = ResourceStrings.get(104);
        // When key 104 is empty, the shop id field keeps whatever the layout sets.
        if (!TextUtils.isEmpty(shopId)) {
            shopIdInput.setText(shopId);
        }
        if ("com.raldelor.android.pos.dinner".equals(view.getContext().getPackageName())) {
            view.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_titlebar).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_title).setVisibility(View.GONE);
            view.findViewById(R.id.rl_titlebar).setVisibility(View.VISIBLE);
            // The back listener is wired only here because the title bar holding it is visible
            // only outside the dinner package.
            view.findViewById(R.id.tv_titleBar_back).setOnClickListener(clickListener);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.manualRestore) {
                // An implicit action limited to this app's own package, so only a component inside
                // the app can handle it.
                Intent intent = new Intent();
                intent.setAction("com.raldelor.android.pos.business.restore");
                intent.setPackage(getContext().getPackageName());
                startActivity(intent);
            } else if (v.getId() == R.id.bt_center_set) {
                String bizCenterIP = centerIpInput.getText().toString();
                // The address is checked before the shop id, and an empty value in either shows a
                // toast and saves nothing.
                if (TextUtils.isEmpty(bizCenterIP)) {
                    ToastUtil.show(R.string.ip_address_null);
                } else {
                    String newShopId = shopIdInput.getText().toString();
                    if (TextUtils.isEmpty(newShopId)) {
                        ToastUtil.show(R.string.shop_address_null);
                        return;
                    }
                    Analytics.log("更多设置->点击了IP设置->设置IP信息" + bizCenterIP + "-->" + newShopId, "", "", "6000", "");
                    // The shop id is stored before the address, and it is stored even though the
                    // address step follows separately.
                    ResourceStrings.put(104, newShopId);
                    if (!TextUtils.isEmpty(bizCenterIP)) {
                        SyncAddressStore.save(bizCenterIP);
                        new DaemonTask(new Runnable() {
                            @Override
                            public void run() {
                                SyncManager.getInstance().refresh();
                                if (SyncState.isEnabled()) {
                                    // Connects using the value stored under key 801, not the text
                                    // typed in the field.
                                    MessageDispatcher.getInstance().connect(ResourceStrings.get(801), PushConfig.TOPIC, PushClientReceiver.getListener());
                                }
                            }
                        }).start();
                        if (TextUtils.equals("127.0.0.1", bizCenterIP)) {
                            SyncState.setEnabled(true);
                        } else {
                            SyncState.setEnabled(false);
                        }
                        if (resultListener != null) {
                            resultListener.onResult(true, "");
                        }
                    }
                }
            } else if (v.getId() == R.id.bt_center_set) {
                String bizCenterIP = centerIpInput.getText().toString();
                if (TextUtils.isEmpty(bizCenterIP)) {
                    ToastUtil.show(R.string.ip_address_null);
                } else {
                    String newShopId = shopIdInput.getText().toString();
                    if (TextUtils.isEmpty(newShopId)) {
                        ToastUtil.show(R.string.shop_address_null);
                        return;
                    }
                    Analytics.log("更多设置->点击了IP设置->设置IP信息" + bizCenterIP + "-->" + newShopId, "", "", "6000", "");
                    ResourceStrings.put(104, newShopId);
                    if (!TextUtils.isEmpty(bizCenterIP)) {
                        SyncAddressStore.save(bizCenterIP);
                        new DaemonTask(new Runnable() {
                            @Override
                            public void run() {
                                SyncManager.getInstance().refresh();
                                if (SyncState.isEnabled()) {
                                    MessageDispatcher.getInstance().connect(ResourceStrings.get(801), PushConfig.TOPIC, PushClientReceiver.getListener());
                                }
                            }
                        }).start();

                        if (resultListener != null) {
                            resultListener.onResult(true, "");
                        }
                    }
                }
            } else if (v.getId() == R.id.tv_titleBar_back) {
                // Handles the title-bar back button, which exists only in the non-dinner layout.
                goBack();
            }
        }
    };

    /**
     * Replaces any earlier listener. It must be set before the user submits for that submit to be
     * reported.
     */
    public void setResultListener(SyncCallback listener) {
        this.resultListener = listener;
    }
}
