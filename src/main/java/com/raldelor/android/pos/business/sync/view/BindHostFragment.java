/*
 * Lets the user pick one host from a list handed in before display, binds this device to it, then
 * moves on to the sync page. The list arrives through setHostList, which also preselects its first
 * entry. The spinner adapter wraps that same list object, and each spinner selection overwrites
 * selectedHost. Pressing the jump button sends the chosen host's id and the device id through
 * HostBinder, with a progress indicator shown around the call, and replaces this page with
 * BindSyncFragment when the reply code is 0. If the value under resource key 802 is already
 * non-empty, the sync page opens as soon as the view is created.
 */
package com.raldelor.android.pos.business.sync.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.base.AppMode;
import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.component.title.TitleCallBack;
import com.raldelor.android.pos.component.title.TitleView;
import com.raldelor.android.pos.connect.business.bind.bean.BindHostResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.HostDBModel;
import com.raldelor.android.pos.util.DeviceUtil;
import com.raldelor.android.pos.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import com.raldelor.myd.cashier.R;
import unnamed.HostBinder;
import unnamed.ResourceStrings;
import unnamed.Logger;
import unnamed.SocketDataCallback;

public class BindHostFragment extends BaseFragment {

    /**
     * setHostList replaces this reference rather than filling the list in place. So setHostList
     * must run before onViewCreated builds the adapter, or the spinner keeps showing the empty
     * list created here.
     */
    private List<HostDBModel> hostList = new ArrayList<>();
    private Spinner hostSpinner;
    private Button jumpButton;

    //默认绑定第一个主机
    private HostDBModel selectedHost = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Air builds use their own layout. Both layouts need every id looked up here and in
        // onViewCreated, including the title view outside release mode.
        View root = null;
        //是否为air版
        if (isAirVersion()) {
            root = inflater.inflate(R.layout.air_bind_host_layout, container, false);
        } else {
            root = inflater.inflate(R.layout.bind_host_layout, container, false);
        }

        // Outside release mode the title's right action opens a developer settings screen by an
        // implicit intent that setPackage limits to this app.
        if (!AppMode.isRelease()) {
            TitleView titleView = (TitleView) root.findViewById(R.id.title_bind_host);
            titleView.setRightAction("开发者", true, 0);
            titleView.setTitleCallBack(new TitleCallBack() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    // Any failure to start the screen, such as no matching activity, is caught and
                    // printed, so the tap does nothing instead of crashing.
                    try {
                        Intent devSetting = new Intent();
                        devSetting.setAction("com.raldelor.android.pos.dev");
                        devSetting.setPackage(getActivity().getPackageName());
                        startActivity(devSetting);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        jumpButton = (Button) view.findViewById(R.id.jump_to_sync);
        jumpButton.setTag("vice");
        jumpButton.setOnClickListener(jumpClickListener);

        hostSpinner = (Spinner) view.findViewById(R.id.host_list_spinner);
        ArrayAdapter<HostDBModel> spinnerAdapter;
        if (isAirVersion()) {
            // No custom binding is given, so ArrayAdapter shows each HostDBModel through its
            // toString. Air builds use a different item layout, while both share one dropdown
            // layout.
            spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.air_host_spinner, hostList);
        } else {
            spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.host_spinner, hostList);
        }

        spinnerAdapter.setDropDownViewResource(R.layout.host_spinner_dropdown);
        hostSpinner.setAdapter(spinnerAdapter);
        hostSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes hostList directly, which is only valid because the adapter
                // was built over that same list object.
                selectedHost = hostList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //检测是否绑定
        if (!TextUtils.isEmpty(ResourceStrings.get(802))) {
            // A non-empty value under key 802 skips host picking and replaces this fragment with
            // the sync page right after the view is built.
            openSyncPage((ScreenHost) this);
        }
    }

    /**
     * Reads selectedHost.fsHostId without a null check, so callers must check selectedHost first,
     * as the click listener does. The reply is delivered only through the callback.
     */
    private void bindToCenter(SocketDataCallback<BindHostResponse> callback) {
        HostBinder.bindHost(selectedHost.fsHostId, DeviceUtil.getDeviceId(), callback);
    }

    /**
     * Keeps the given reference as is and preselects its first element. A null or empty list
     * leaves selectedHost at its previous value, null at first, and the jump button then ignores
     * clicks.
     */
    public void setHostList(List<HostDBModel> hosts) {
        hostList = hosts;
        if (hosts != null && !hosts.isEmpty()) {
            selectedHost = hosts.get(0);
        }
    }

    private View.OnClickListener jumpClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.jump_to_sync) {
                v.getTag();

                // With no host selected the click is ignored and gives no feedback.
                if (selectedHost != null) {
                    // Progress is opened before the request and closed in the callback on every
                    // reply, whether the code is 0 or not.
                    DrivenBus.call("login/show_progress", BindHostFragment.this, false);
                    bindToCenter(new SocketDataCallback<BindHostResponse>() {

                        @Override
                        public void onResponse(SocketResponse<BindHostResponse> response) {
                            Logger.log("bindtocenter SocketCallback");
                            DrivenBus.call("login/close_progress", BindHostFragment.this);

                            // Code 0 counts as success and swaps in the sync page. Any other code
                            // only toasts the reply message, leaving this page open for another
                            // try.
                            if (response.code == 0) {
                                openSyncPage((ScreenHost) BindHostFragment.this);
                            } else {
                                ToastUtil.showToast(response.message);
                            }
                        }
                    });
                }
            }
        }
    };

    private void openSyncPage(ScreenHost act) {
        BindSyncFragment f = new BindSyncFragment();
        // The new BindSyncFragment replaces the current one in the host's navigation fragment
        // manager, under the fragment's own fragmentTag.
        FragmentNavigator.replace(act.getNavFragmentManager(), f, f.fragmentTag);
    }

    /**
     * 是否为air通版本
     */
    private boolean isAirVersion() {
        // Air builds are detected by an exact match of this app's package name against a fixed
        // string; BindSyncFragment repeats the same check.
        return TextUtils.equals(getContext().getPackageName(), "com.raldelor.myd.xiaosan");
    }
}
