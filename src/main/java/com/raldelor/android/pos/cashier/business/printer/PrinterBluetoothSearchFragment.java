/*
 * Lists nearby Bluetooth printers and hands the one the user taps back to the calling activity.
 * initData first checks for a Bluetooth adapter, then either asks to turn Bluetooth on or loads
 * devices, and onResume loads again whenever Bluetooth is on. Each load replaces the shared items
 * list and refreshes the adapter. Tapping a row sets RESULT_OK with that PrinterItem under
 * key_printer_bean and finishes, which is what PrinterEditorFragment reads in its
 * onActivityResult.
 */
package com.raldelor.android.pos.cashier.business.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.air.business.tprinter.TPrinterManager;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.base.BaseCashierListFragment;
import com.raldelor.android.pos.connect.business.print.PrinterItem;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.pull.PullViewHolder;

import java.util.ArrayList;

public class PrinterBluetoothSearchFragment extends BaseCashierListFragment<PrinterItem> {
    private TPrinterManager tPrinterManager;
    /**
     * Stays null when the device has no Bluetooth module; onResume checks for that before loading.
     */
    private BluetoothAdapter bluetoothAdapter;


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Turns off pull-to-end on the list, because devices arrive all at once through
        // loadPrinters.
        this.recyclerView.setEnablePullToEnd(false);
        tPrinterManager = new TPrinterManager(getContext());


        //判断是否支持蓝牙,即检查是否有蓝牙模块
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the fragment shows a toast and stops here, so the list stays empty
        // and no enable prompt is shown.
        if (bluetoothAdapter == null) {
            ToastUtil.show("没有蓝牙模块");
            return;
        }

        //若蓝牙没有打开，则先打开蓝牙
        if (!bluetoothAdapter.isEnabled()) {
            // When Bluetooth is off, nothing is loaded here. The dialog either opens the system
            // enable request or finishes the hosting activity, and onResume does the loading once
            // Bluetooth is on.
            new AlertDialog.Builder(getContext()).setTitle("提示")
                    .setMessage("检测到蓝牙模块没有开启，是否开启蓝牙？")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_REQUEST_ENABLE makes the system show its own prompt to turn
                            // Bluetooth on. It is started with startActivity, so no result comes
                            // back to this fragment.
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            intent.setAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            getContext().startActivity(intent);
                        }
                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This choice closes the whole hosting activity, not just the dialog.
                    getActivity().finish();
                }
            }).create().show();

        } else {
            loadPrinters();
        }

    }

    /**
     * 加载所有蓝牙设备
     */
    private void loadPrinters() {
        // Each success replaces the list instead of appending to it, so the loads from initData
        // and onResume do not duplicate rows.
        TPrinterManager.searchBluetoothPrinters(new ResultCallback<ArrayList<PrinterItem>>() {
            @Override
            public void onSuccess(ArrayList<PrinterItem> printerBeen) {
                items.clear();
                items.addAll(printerBeen);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorcode, String errorMsg) {
                // A failure only shows the message, and the current rows stay as they were.
                ToastUtil.show(errorMsg);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes with Bluetooth on. This is how devices appear
        // after the user turns Bluetooth on from the system prompt.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            loadPrinters();
        }
    }

    @Override
    protected PullViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Uses the platform one-line layout, whose root is a TextView; bindData casts itemView on
        // that basis.
        return new PrinterSearchViewHolder(LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    class PrinterSearchViewHolder extends PullViewHolder implements View.OnClickListener {
        /**
         * Replaced on every bind, so a click uses the item the row shows after it is recycled.
         */
        private PrinterItem printerItem;

        public PrinterSearchViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            printerItem = items.get(position);
            ((TextView) itemView).setText(printerItem.name);
        }

        @Override
        public void onClick(View v) {
            Intent data = new Intent();
            // The key matches the one PrinterEditorFragment reads with getSerializableExtra, so
            // PrinterItem travels as a Serializable.
            data.putExtra("key_printer_bean", printerItem);
            // RESULT_OK is what makes the editor copy this device's ip and name; finishing returns
            // control to it.
            PrinterBluetoothSearchFragment.this.getActivity().setResult(Activity.RESULT_OK, data);
            PrinterBluetoothSearchFragment.this.getActivity().finish();
        }
    }
}
