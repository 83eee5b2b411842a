/*
 * Activation screen where the user enters or confirms a shop ID and binds the device to it.
 * Activation starts either from the Activate button or keyboard action, which calls activate, or
 * from migrated data read through MigrateManager, which calls activateWithMigrateData. Both store
 * the ID under key 104 in ConfigKeys and ResourceStrings before contacting ActivationClient.
 * Success, or a failure that still counts as bound, replaces the screen with ActiveResultFragment,
 * and the bound-failure cases also switch to non-host mode and send a UDP query. setAirMode must
 * be called before the view is created, since it picks the layout and shows the register link.
 */
package com.raldelor.android.pos.business.sync.view;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.base.net.BaseResponse;
import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.base.AppMode;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.business.exteranl.ExteraDeviceFragment;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.business.sync.component.ActivationClient;
import com.raldelor.android.pos.business.sync.component.DeviceRegisterInfo;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.sqlite.base.SqlQueryHelper;

import unnamed.AppManager;
import unnamed.DaemonTask;
import unnamed.ConfigKeys;
import unnamed.HostIpStore;
import unnamed.LogHelper;
import unnamed.MessageSender;
import unnamed.MigrateManager;
import unnamed.NetCallback;
import unnamed.PortConfig;
import unnamed.R;
import unnamed.ResourceStrings;
import unnamed.SyncCallback;
import unnamed.Logger;

/**
 * 激活
 */
public class ActiveFragment extends BaseFragment {

    private EditText shopIdInput = null;
    private Button activeButton = null;
    /**
     * Holds the ID from the latest activation attempt; the asynchronous callbacks read it back for
     * HostIpStore.hasHost.
     */
    private String shopId = null;
    private TextView registerView = null;
    /**
     * Stays false unless the hosting activity calls setAirMode.
     */
    private boolean airMode = false;

    public void setAirMode(boolean airMode) {
        this.airMode = airMode;
    }

    /**
     * One listener serves every button and branches on the view ID; the register branch also
     * requires air mode, and onCreateView attaches this listener to that link only in air mode.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.active) {
                // Empty input shows a toast and never reaches activate; the text is not trimmed,
                // so a lone space passes.
                String id = shopIdInput.getText().toString();
                if (!TextUtils.isEmpty(id)) {
                    activate(id);
                } else {
                    ToastUtil.show("请输入商户门店ID");
                }
            } else if (v.getId() == R.id.to_dev) {
                // Opens the developer screen through an implicit intent limited to this app's
                // package; any exception, such as no matching activity, is printed and ignored.
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.raldelor.android.pos.dev");
                    intent.setPackage(getActivity().getPackageName());
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (v.getId() == R.id.btMigrateData) {
                // Empty migration data ends with a log and a toast; otherwise the parsed object
                // must carry "fsShopId", which activateWithMigrateData reads.
                String readData = MigrateManager.getInstance().readMigrateData();
                if (TextUtils.isEmpty(readData)) {
                    Logger.log("没有获取到快餐迁移到正餐的有效数据");
                    ToastUtil.show("没有获取到快餐迁移到正餐的有效数据");
                } else {
                    JSONObject receiveData = JSONObject.parseObject(readData);
                    activateWithMigrateData(receiveData);
                }
            } else if (v.getId() == R.id.tv_active_center_register && airMode) {
                QrCodeDisplayView qrCodeView = QrCodeDisplayView.newInstance();
                // The QR code encodes DeviceRegisterInfo.getRegisterInfo() and is shown on the
                // host fragment manager.
                qrCodeView.setContent(DeviceRegisterInfo.getRegisterInfo());
                qrCodeView.show(getHostFragmentManager(), QrCodeDisplayView.TAG);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (airMode) {
            view = inflater.inflate(R.layout.active_center_air_layout, container, false);
        } else {
            view = inflater.inflate(R.layout.active_center_layout, container, false);
        }
        view.findViewById(R.id.tvIPSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BizCenterConfigFragment fragment = new BizCenterConfigFragment();
                // Leaving the IP settings screen always leads to the result page; the callback's
                // result and msg are ignored.
                fragment.setResultListener(new SyncCallback() {
                    @Override
                    public void onResult(boolean result, String msg) {
                        showResultPage();

                    }
                });
                FragmentNavigator.showFromFragment(ActiveFragment.this, fragment);

            }
        });
        view.findViewById(R.id.tvCheckExternalDevice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ExteraDeviceFragment fragment = new ExteraDeviceFragment();
                fragment.setFromSetting(false);
                FragmentNavigator.showFromFragment(ActiveFragment.this, fragment);
            }
        });
        registerView = (TextView) view.findViewById(R.id.tv_active_center_register);
        if (airMode) {
            registerView.setVisibility(View.VISIBLE);
            // 下划线
            registerView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            registerView.setOnClickListener(clickListener);
        } else {
            registerView.setVisibility(View.GONE);

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume but stop runs only in onDestroy, so one fragment instance can
        // call start several times.
        MigrateManager.getInstance().start(AppManager.getCurrentContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MigrateManager.getInstance().stop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shopIdInput = (EditText) view.findViewById(R.id.shopid_input);
        // 默认门店ID从本地数据库读取
        String shopId = SqlQueryHelper.queryValue("posclientdb.sqlite", "select fsShopGUID from tbshop where fiStatus = '1'");
        // 门店ID不为空，修改EditText默认文字，门店ID不可修改
        if (!TextUtils.isEmpty(shopId)) {
            shopIdInput.setText(shopId);
            //此处只对默认门店ID显示，不允许修改
            shopIdInput.setEnabled(false);
        } else {
            shopIdInput.setEnabled(true);
        }

        shopIdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, Go, Next and Send all take the same path as tapping Activate; other
                // actions return false and are left to the keyboard.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_SEND) {
                    activeButton.callOnClick();
                    return true;
                }
                return false;
            }
        });
        activeButton = (Button) view.findViewById(R.id.active);
        activeButton.setOnClickListener(clickListener);
        view.findViewById(R.id.to_dev).setOnClickListener(clickListener);
        // The developer button is made visible only outside release mode; in release its layout
        // visibility is kept.
        if (!AppMode.isRelease()) {
            view.findViewById(R.id.to_dev).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.btMigrateData).setOnClickListener(clickListener);
    }

    private void showResultPage() {
        ActiveResultFragment fragment = new ActiveResultFragment();
        // Shows the result page in this fragment's own manager, in place of the activation screen.
        FragmentNavigator.showInManager(getFragmentManager(), fragment, fragment.fragmentTag);
    }

    /**
     * When HostIpStore already knows a host for this ID, it goes straight to the result page with
     * no network call. Otherwise it shows a progress message and calls ActivationClient.activate,
     * and each callback branch closes that progress message.
     */
    private void activate(final String id) {
        shopId = id;
        ConfigKeys.put(104, id);
        ResourceStrings.put(104, id);

        //当前设备已经有门店,直接锁定
        if (HostIpStore.hasHost(shopId)) {
            showResultPage();
        } else {
            DrivenBus.send("login/show_progress_content", ActiveFragment.this, "数据下载中，此过程可能需要5~10分钟", false);
            ConfigKeys.put(104, id);
            ResourceStrings.put(104, id);
            ActivationClient.activate(id, new SyncCallback() {
                @Override
                public void onResult(boolean result, String msg) {
                    if (result) {
                        //激活
                        PortConfig.serverName = ResourceStrings.get(801);
                        DrivenBus.send("login/close_progress", ActiveFragment.this);
                        LogHelper.log("1100", "[" + id + "]激活 成功");
                        showResultPage();

                    } else {
                        DrivenBus.send("login/close_progress", ActiveFragment.this);
                        // On failure msg is parsed as a NetResponse. A nonzero code shows its
                        // message. With code 0, three cases count as bound and start discovery: a
                        // known host for this shop, data errno 1 together with a message
                        // containing "已经绑定", or an already activated non-host device. Anything
                        // else is logged and shown as a toast.
                        NetResponse response = JSON.parseObject(msg, NetResponse.class);
                        if (response.code != 0) {
                            ToastUtil.show(response.message);
                        } else {
                            if (HostIpStore.hasHost(shopId)) {
                                startDiscoveryAfterBind(id);
                            } else if (response.data != null && ((BaseResponse) response.data).errno == 1 && response.message.contains("已经绑定")) {
                                startDiscoveryAfterBind(id);
                            } else if (SyncState.isActivated() && !SyncState.isHost()) {
                                startDiscoveryAfterBind(id);
                            } else {
                                LogHelper.log("1100", "同步数据 失败 msg = " + response.message);
                                ToastUtil.show(response.message);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Follows the same flow as activate, but the ID comes from "fsShopId" and the whole object
     * goes to activateWithData; on success continueMigrate runs before the result page is shown.
     */
    private void activateWithMigrateData(JSONObject receiveData) {
        final String id = receiveData.getString("fsShopId");
        shopId = id;
        ConfigKeys.put(104, id);
        ResourceStrings.put(104, id);

        //当前设备已经有门店,直接锁定
        if (HostIpStore.hasHost(shopId)) {
            showResultPage();
        } else {
            DrivenBus.send("login/show_progress_content", ActiveFragment.this, "数据下载中，此过程可能需要5~10分钟", false);
            ConfigKeys.put(104, id);
            ResourceStrings.put(104, id);
            ActivationClient.activateWithData(getContext(), receiveData, new NetCallback() {
                @Override
                public void onSuccess(NetResponse response) {
                    DrivenBus.send("login/close_progress", ActiveFragment.this);
                    LogHelper.log("1100", "[" + id + "]激活 成功");

                    MigrateManager.getInstance().continueMigrate();
                    showResultPage();
                }

                @Override
                public boolean onFailure(NetResponse response) {
                    DrivenBus.send("login/close_progress", ActiveFragment.this);
                    if (response.code != 0) {
                        ToastUtil.show(response.message);
                    } else {
                        if (HostIpStore.hasHost(shopId)) {
                            startDiscoveryAfterBind(id);
                        } else if (response.data != null && ((BaseResponse) response.data).errno == 1 && response.message.contains("已经绑定")) {
                            startDiscoveryAfterBind(id);
                        } else if (SyncState.isActivated() && !SyncState.isHost()) {
                            startDiscoveryAfterBind(id);
                        } else {
                            LogHelper.log("1100", "同步数据 失败 msg = " + response.message);
                            ToastUtil.show(response.message);
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Puts the device in non-host mode and shows the result page before sending the UDP query, so
     * ActiveResultFragment reads isHost() as false and shows the secondary-device text. The query
     * for this shop runs on a DaemonTask, so the page does not wait for the send.
     */
    private void startDiscoveryAfterBind(final String id) {
        SyncState.setHostMode(false);
        showResultPage();
        //发广播UDP
        new DaemonTask(new Runnable() {
            @Override
            public void run() {
                LogHelper.log("1100", "ActiveBizCenterActivity startActive," + id + "已经绑定,发送UDP查询广播");
                MessageSender.sendUdpQuery(id);
            }
        }).start();
    }

}
