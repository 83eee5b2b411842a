/*
 * Runs the USB scale settings screen: a list of scale configurations, a live weight readout for
 * each row, a switch saved in a host-external record, and a dialog that reports the last raw bytes
 * along with a weight the user types. Once the views are bound, the configs load and their
 * callback calls connectUsb. That method builds a UsbConnector and hands it messageHandler, which
 * turns byte arrays carried by messages with what 4 into weights. Each weight goes into the
 * TextView that configViewMap links to a config, and bindItem fills that map as rows are bound.
 * The chosen config is stored in shared preferences under one key, and bindItem reads it back to
 * mark the active row.
 */
package com.raldelor.android.pos.air.business.setting;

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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.raldelor.android.mwscale.utils.USBEleConfig;
import com.raldelor.android.pos.air.base.AirBaseFragment;
import com.raldelor.android.pos.air.business.tshop.HostExternalRepository;
import com.raldelor.android.pos.db.business.HostexternalDBModel;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.SharedPrefsUtils;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.ActivityHelper;
import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewHolder;
import unnamed.LogHelper;
import unnamed.Logger;
import unnamed.ResultCallback;
import unnamed.UsbConnector;
import unnamed.UsbDataHelper;

public class AirUsbFragment extends AirBaseFragment {
    /**
     * Replaced on every connectUsb call, and the previous instance is disconnected first.
     */
    private UsbConnector usbConnector;
    /**
     * Shared by the handler, which extracts frames and resets the helper, and by the upload
     * dialog, which reads lastData.
     */
    private UsbDataHelper usbDataHelper = new UsbDataHelper();
    private BaseRecyclerAdapter<USBEleConfig> adapter;
    private TextView connectStatusView;
    /**
     * Keys are row weight TextViews and values are the configs they display; bindItem writes
     * entries and the handler reads them for each frame.
     */
    private ArrayMap<TextView, USBEleConfig> configViewMap = new ArrayMap<>();

    private Switch usbStatusSwitch;

    /**
     * Returning false means the callback does not mark the message handled, so the Handler's own
     * handleMessage still runs after it.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    byte[] originalData = (byte[]) msg.obj;
                    // A null frame skips the whole update, so every row keeps its current text.
                    byte[] arr = usbDataHelper.extractFrame(originalData);
                    if (arr != null) {
                        synchronized (new Object()) {
                            for (Map.Entry<TextView, USBEleConfig> entry : configViewMap.entrySet()) {
                                TextView view = entry.getKey();
                                USBEleConfig config = entry.getValue();
                                // Each row parses the same frame with its own config; an empty
                                // result leaves that row's previous weight showing.
                                String weightStr = usbDataHelper.readWeight(arr, config);
                                if (!TextUtils.isEmpty(weightStr)) {
                                    view.setText(weightStr);
                                }
                            }

                            // Called once per extracted frame, after all rows have read it.
                            usbDataHelper.reset();
                        }
                    }


                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_usb_ele, container, false);
        bindViews(root);
        return root;
    }

    protected void bindViews(View view) {
        connectStatusView = (TextView) view.findViewById(R.id.tvUSBConnect);
        usbStatusSwitch = (Switch) view.findViewById(R.id.swUsbStatus);

        view.findViewById(R.id.mTitleBarBackLabel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears ActivityHelper before the fragment dismisses itself.
                ActivityHelper.clear(null);
                dismissSelf();
            }
        });

        // The callback sets the switch state and only then attaches the listener. Because
        // setChecked runs while no listener is set, showing the stored value does not write it
        // back.
        HostExternalRepository.query(5, new ResultCallback<HostexternalDBModel>() {
            @Override
            public void onResult(final HostexternalDBModel hostExternalModel) {
                // Only the exact value "2" counts as on; any other value, including null, shows
                // the switch off.
                usbStatusSwitch.setChecked(TextUtils.equals(hostExternalModel.fsParamValue, "2"));
                usbStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // On writes "2" and off writes "1", then the whole record is updated with
                        // the changed value.
                        if (isChecked) {
                            Logger.log("update tbhostexternal set fsparamvalue 2");
                            hostExternalModel.fsParamValue = "2";
                        } else {
                            Logger.log("update tbhostexternal set fsparamvalue 2");
                            hostExternalModel.fsParamValue = "1";
                        }
                        HostExternalRepository.update(hostExternalModel);
                    }
                });
            }
        });

        final TextView tvDebug = (TextView) view.findViewById(R.id.tvSendUsbData);
        tvDebug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lastData stays null until bytes have arrived, and in that case the user only
                // sees a toast asking them to check the connection.
                if (usbDataHelper.lastData != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    final View mView = requireActivity().getLayoutInflater().inflate(R.layout.dialog_general, null);
                    final EditText editText = (EditText) mView.findViewById(R.id.etText);
                    builder.setView(mView).setTitle("上送电子秤数据")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The text is trimmed, so whitespace-only input is treated as
                                    // empty and nothing is reported.
                                    String content = editText.getText().toString().trim();
                                    if (TextUtils.isEmpty(content)) {
                                        ToastUtil.showToast("请输入当前电子秤称重的重量");
                                    } else {
                                        Logger.log("usb arrays", Arrays.toString(usbDataHelper.lastData));

                                        ToastUtil.showToast("上送电子秤数据 成功");
                                        // Sends report code "4000" with trace1 as the typed weight
                                        // and trace2 as the bytes in text form, for example "[2,
                                        // 43, 48]".
                                        LogHelper.report("4000", "trace1表示当前电子秤称重的重量，trace2表示上送的电子秤协议", content, Arrays.toString(usbDataHelper.lastData));

                                        dialog.dismiss();
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else {
                    ToastUtil.showToast("没有获取到电子秤有效字节,请检查连接状态");
                }
            }
        });


        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewUSB);
        // Must run before setAdapter, because adapter stays null until initAdapter assigns it.
        initAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        usbDataHelper.loadConfigs(requireActivity(), new unnamed.ResultCallback<List<USBEleConfig>>() {
            @Override
            public void onResult(List<USBEleConfig> arr) {
                // A null or empty list leaves the adapter unchanged, but the connection below is
                // still made.
                if (!ListUtil.isEmpty(arr)) {
                    adapter.setData(arr);
                    adapter.refresh();
                }
                // The connector gets a newly built USBEleConfig rather than any of the loaded
                // entries.
                USBEleConfig temp = new USBEleConfig();
                connectUsb(temp);
            }
        });

    }

    private void connectUsb(USBEleConfig data) {
        // Disconnecting first keeps the old connector from delivering into the same messageHandler
        // alongside the new one.
        if (usbConnector != null) {
            usbConnector.disconnect();
        }
        usbConnector = new UsbConnector(getContext(), messageHandler);
        usbConnector.setConfig(data);
        usbConnector.setAutoConnect(true);
        usbConnector.setConnectStateListener(new UsbConnector.ConnectStateListener() {
            @Override
            public void onConnected() {
                // The state callbacks switch to the UI thread before touching the view.
                // requireActivity throws if the fragment is no longer attached when a callback
                // arrives.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connectStatusView.setText(R.string.setting_usbele_connect_ringht);
                    }
                });
            }

            @Override
            public void onDisconnected() {
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connectStatusView.setText(R.string.setting_usbele_connect_error);
                    }
                });
            }
        });
        usbConnector.connect();
    }

    private void initAdapter() {
        // Each row shows a config name, an active marker, a weight TextView registered in
        // configViewMap, and a confirm button.
        adapter = new BaseRecyclerAdapter<USBEleConfig>(getContext(), R.layout.usb_ele_item) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    USBEleConfig data = (USBEleConfig) v.getTag();
                    switch (v.getId()) {
                        case R.id.tvUsbConfirm:
                            // Saves the tapped row's config under the single key
                            // "mwscale_usb_config", replacing any earlier choice. The refresh then
                            // rebinds every row so the active marker moves to this one.
                            SharedPrefsUtils.putObject(getContext(), data, "mwscale_usb_config");
                            ToastUtil.showToast(R.string.setting_save_config_usbEle_sucess);
                            adapter.refresh();
                            break;
                        default:
                            break;
                    }
                }
            };

            @Override
            public boolean onItemClick(View view, USBEleConfig usbEleConfig, int i) {
                // Returning false leaves row taps with no handling, so only the confirm button
                // acts.
                return false;
            }

            @Override
            public void bindItem(ItemViewHolder holder, USBEleConfig usbEleConfig, int position) {
                holder.setText(R.id.tvName, usbEleConfig.name);

                // The saved config is read from preferences again on every bind, so the marker
                // always reflects the latest save.
                USBEleConfig mconfig = SharedPrefsUtils.getObject(getContext(), "mwscale_usb_config", USBEleConfig.class);

                // Rows are matched by name only. With nothing saved, every marker is hidden, and
                // INVISIBLE keeps the marker's space in the layout.
                if (mconfig != null && TextUtils.equals(mconfig.name, usbEleConfig.name)) {
                    holder.getView(R.id.tvUsbValid).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tvUsbValid).setVisibility(View.INVISIBLE);
                }


                TextView temp = (TextView) holder.getView(R.id.tvNumber);
                // Each bind maps the TextView to the config of the row it now shows, so a recycled
                // view follows its new item.
                configViewMap.put(temp, usbEleConfig);

                // The tag carries this row's config to the single shared click listener, which
                // reads it back with getTag.
                holder.getView(R.id.tvUsbConfirm).setTag(usbEleConfig);
                holder.getView(R.id.tvUsbConfirm).setOnClickListener(clickListener);
            }
        };
    }


    @Override
    public void G() {
        super.G();
        Logger.log("USBEleFragment");
        if (usbConnector != null) {
            usbConnector.disconnect();
        }
    }
}
