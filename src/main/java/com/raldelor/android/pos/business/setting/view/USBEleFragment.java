/*
 * Implements a settings screen for a USB scale. It lists the protocol configurations, shows each
 * one's live parsed reading, and lets the user pick a device, save a configuration, toggle a
 * stored parameter and log the raw bytes. Data flows from UsbScaleConnector, which posts messages
 * to handler. The handler extracts the valid bytes through protocol, parses them once per row
 * config in viewConfigs, and writes each result into that row's TextView. setDevices must run
 * before the view is created, because initViews decides from the device count whether to show the
 * device spinner. The connection starts only once protocol.loadConfigs has delivered its result.
 */
package com.raldelor.android.pos.business.setting.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.raldelor.android.mwscale.utils.USBEleConfig;
import com.raldelor.android.pos.air.business.tshop.HostExternalRepository;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.db.business.HostexternalDBModel;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.SharedPrefsUtils;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.print.printer.usbPriter.UsbSerialDevice;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewHolder;
import unnamed.LogHelper;
import unnamed.Logger;
import unnamed.ResultCallback;
import unnamed.ScaleCallbackHolder;
import unnamed.ScaleProtocol;
import unnamed.UsbScaleConnector;

public class USBEleFragment extends BaseFragment {

    private Switch statusSwitch;
    private TextView statusText;
    private UsbScaleConnector connector;
    private BaseRecyclerAdapter<USBEleConfig> adapter;
    private ScaleProtocol protocol = new ScaleProtocol();
    /**
     * Maps each row's value TextView to the config it displays. Rows are recycled, so a rebind
     * overwrites the entry for the same TextView and the map keeps one entry per view.
     */
    private ArrayMap<TextView, USBEleConfig> viewConfigs = new ArrayMap<>();
    //设备名称
    private String selectedDevice;
    /**
     * Filled by setDevices. More than one entry enables the spinner and per-device connection;
     * otherwise the connector connects without a device being chosen.
     */
    List<UsbSerialDevice> devices = new ArrayList<>();


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //USB数据
                case 4:
                    byte[] data = (byte[]) msg.obj;
                    //协议输入数据，获取有效字节
                    byte[] effeciton = protocol.extractValidBytes(data);

                    if (effeciton == null) {
                        return false;
                    }
                    final Object lock = new Object();
                    synchronized (lock) {
                        // Every row is parsed from the same byte block. A row whose parse gives an
                        // empty string keeps its previous reading.
                        for (Map.Entry<TextView, USBEleConfig> entry : viewConfigs.entrySet()) {
                            TextView key = entry.getKey();
                            USBEleConfig config = entry.getValue();
                            String mark_str = protocol.parseValue(effeciton, config);

                            if (!TextUtils.isEmpty(mark_str)) {
                                key.setText(mark_str);
                            }

                        }
                        // The protocol is reset after every pass, so each message is parsed
                        // independently of the one before it.
                        protocol.reset();
                    }
                    break;
            }
            return false;
        }
    });


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usb_ele, container, false);
        initViews(view);
        return view;
    }

    /**
     * 设置当前所有可选的设备
     */
    public void setDevices(List<UsbSerialDevice> devices) {
        // A null or empty list is ignored and the previous devices are kept.
        if (ListUtil.isEmpty(devices)) {
            return;
        }
        this.devices.clear();
        this.devices.addAll(devices);

    }

    /**
     * 初始化view
     */
    protected void initViews(View v) {

        //生成设备选择列表
        final Spinner spinner = (Spinner) v.findViewById(R.id.device_value_sp);
        if (devices.size() > 1) {
            spinner.setVisibility(View.VISIBLE);
            List<String> symbols = new ArrayList<>();
            for (UsbSerialDevice s : devices) {
                symbols.add(s.symbol);
            }
            // Index 0 is the "none" placeholder, so position i in the spinner corresponds to
            // device i-1.
            symbols.add(0, "无");
            final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.host_spinner, symbols);

            spinnerAdapter.setDropDownViewResource(R.layout.host_spinner_dropdown);
            spinner.setAdapter(spinnerAdapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedDevice = spinnerAdapter.getItem(position);

                    // Does nothing before the connector exists, or when the placeholder is
                    // selected. Otherwise it saves the choice and reconnects to that device.
                    if (connector != null && !TextUtils.isEmpty(selectedDevice) && !TextUtils.equals("无", selectedDevice)) {
                        SharedPrefsUtils.save(getContext(), selectedDevice, "USB_SERIAL_DEVICE_KEY");
                        connector.setDevice(selectedDevice);
                        connector.connect();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            String tempSympol = SharedPrefsUtils.get(getContext(), "USB_SERIAL_DEVICE_KEY", String.class);
            if (!TextUtils.isEmpty(tempSympol)) {
                int index = symbols.indexOf(tempSympol);
                Logger.log("index-->" + index + "  -->tempSympol" + tempSympol);
                // Requiring index > 0 skips both the placeholder and a saved name that is no
                // longer in the list (-1). The selection fires onItemSelected, which reconnects
                // only if the connector already exists.
                if (index > 0) {
                    spinner.setSelection(index, true);
                }
            }

        } else {
            spinner.setVisibility(View.GONE);
        }


        statusText = (TextView) v.findViewById(R.id.tvUSBConnect);
        statusSwitch = (Switch) v.findViewById(R.id.swUsbStatus);

        v.findViewById(R.id.mTitleBarBackLabel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared scale callback before leaving the screen.
                ScaleCallbackHolder.set(null);
                dismissSelf();
            }
        });

        HostExternalRepository.query(5, new ResultCallback<HostexternalDBModel>() {
            @Override
            public void onResult(final HostexternalDBModel model) {
                // The switch reads "on" when the stored value is "2". The listener is attached
                // afterwards, so this initial state is not written back.
                statusSwitch.setChecked(TextUtils.equals(model.fsParamValue, "2"));
                statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            Logger.log("update tbhostexternal set fsparamvalue 2");
                            // The same model object is changed in place and updated on every
                            // toggle: "2" for on, "1" for off.
                            model.fsParamValue = "2";
                        } else {
                            Logger.log("update tbhostexternal set fsparamvalue 2");
                            model.fsParamValue = "1";
                        }
                        HostExternalRepository.update(model);
                    }
                });
            }
        });

        TextView sendUsbData = (TextView) v.findViewById(R.id.tvSendUsbData);
        sendUsbData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validBytes is populated by the protocol as data arrives; until then there is
                // nothing to upload.
                if (protocol.validBytes != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_general, null);
                    final EditText input = (EditText) view.findViewById(R.id.etText);
                    builder.setView(view)
                            .setTitle("上送电子秤数据")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String name = input.getText().toString().trim();
                                    // A weight must be entered, because it is logged next to the
                                    // byte dump for comparison.
                                    if (TextUtils.isEmpty(name)) {
                                        ToastUtil.show("请输入当前电子秤称重的重量");
                                        return;
                                    }
                                    Logger.log("usb arrays", Arrays.toString(protocol.validBytes));
                                    ToastUtil.show("上送电子秤数据 成功");
                                    // The entered weight and the raw protocol bytes are sent
                                    // together as the two trace fields.
                                    LogHelper.log("4000", "trace1表示当前电子秤称重的重量，trace2表示上送的电子秤协议", name, Arrays.toString(protocol.validBytes));
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    ToastUtil.show("没有获取到电子秤有效字节,请检查连接状态");
                }
            }
        });

        RecyclerView listView = (RecyclerView) v.findViewById(R.id.recyclerViewUSB);
        initAdapter();

        listView.setLayoutManager(new LinearLayoutManager(requireContext()));
        listView.setAdapter(adapter);

        //加载协议并启动
        protocol.loadConfigs(requireActivity(), new ResultCallback<List<USBEleConfig>>() {
            @Override
            public void onResult(List<USBEleConfig> list) {
                // Rows are shown only for a non-empty list, but the connection below starts either
                // way, with a new empty config.
                if (!ListUtil.isEmpty(list)) {
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                }
                USBEleConfig config = new USBEleConfig();
                connect(config);
            }

        });
    }


    private void connect(USBEleConfig config) {
        // Closes any previous connector, so that only one connection is live.
        if (connector != null) {
            connector.close();
        }
        // Data messages from the connector reach this fragment's handler, which updates the rows.
        connector = new UsbScaleConnector(getContext(), handler);
        connector.setConfig(config);
        connector.setAutoConnect(true);
        connector.setConnectListener(new UsbScaleConnector.ConnectListener() {
            @Override
            public void onConnected() {
                //连接成功
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(R.string.setting_usbele_connect_ringht);
                    }
                });

            }

            @Override
            public void onConnectFailed() {
                //连接失败
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(R.string.setting_usbele_connect_error);
                    }
                });
            }
        });
        //判断是否设置多设备模式
        if (devices.size() > 1) {
            selectedDevice = SharedPrefsUtils.get(getContext(), "USB_SERIAL_DEVICE_KEY", String.class);
            if (!TextUtils.isEmpty(selectedDevice) && !TextUtils.equals("无", selectedDevice)) {
                connector.setDevice(selectedDevice);
                connector.connect();
            }
        } else {
            connector.connect();
        }

    }

    private void initAdapter() {
        adapter = new BaseRecyclerAdapter<USBEleConfig>(getContext(), R.layout.usb_ele_item) {
            @Override
            public boolean onItemClick(View v, USBEleConfig usbEleConfig, int position) {
                return false;
            }

            @Override
            public void bindView(ItemViewHolder holder, USBEleConfig usbEleConfig, int position) {
                //名字
                holder.setText(R.id.tvName, usbEleConfig.name);
                //验证按钮

                USBEleConfig c = SharedPrefsUtils.get(USBEleFragment.this.getContext(), "mwscale_usb_config", USBEleConfig.class);
                if (c != null && TextUtils.equals(c.name, usbEleConfig.name)) {
                    holder.findView(R.id.tvUsbValid).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.tvUsbValid).setVisibility(View.INVISIBLE);
                }
                //实际值
                TextView textView = (TextView) holder.findView(R.id.tvNumber);
                // Registers this row's value view, so the handler writes this config's parsed
                // reading into it.
                viewConfigs.put(textView, usbEleConfig);
                //确定按钮
                holder.findView(R.id.tvUsbConfirm).setTag(usbEleConfig);
                holder.findView(R.id.tvUsbConfirm).setOnClickListener(confirmListener);

            }

            /**
             * 确定按钮事件
             */
            View.OnClickListener confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    USBEleConfig usbEleConfig = (USBEleConfig) v.getTag();
                    switch (v.getId()) {
                        case R.id.tvUsbConfirm:
                            // Saves the config attached to the tapped row, then rebinds every row
                            // so the valid marker moves to that row.
                            SharedPrefsUtils.save(USBEleFragment.this.getContext(), usbEleConfig, "mwscale_usb_config");
                            ToastUtil.show(R.string.setting_save_config_usbEle_sucess);
                            adapter.notifyDataSetChanged();

                            break;
                    }
                }
            };
        };

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("USBEleFragment");
        // Closes the connection when the fragment is destroyed, so it stops posting data to this
        // handler.
        if (connector != null) {
            connector.close();
        }
    }
}
