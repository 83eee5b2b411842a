/*
 * Edits one printer record, either a new one or one passed in under key_printer_bean, and saves,
 * deletes or test-prints it through TPrinterManager. initView wires the widgets, initData fills
 * the two spinners and copies the record into the widgets, and updatePrinterType switches between
 * showing the IP field and showing the Bluetooth picker row. The PrinterItem field is the shared
 * state. Widget values are copied into it only when saving or test printing, and the Bluetooth
 * picker writes the chosen device back into it in onActivityResult. A successful add, update or
 * delete sets RESULT_OK and finishes, so the caller can reload.
 */
package com.raldelor.android.pos.cashier.business.printer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldelor.android.pos.air.business.tprinter.TPrinterManager;
import com.raldelor.android.pos.air.business.widget.EditorView;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.base.BaseCashierFragment;
import com.raldelor.android.pos.cashier.base.CashierFragmentActivity;
import com.raldelor.android.pos.cashier.business.data.model.ClazzInfo;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.print.PrinterItem;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import unnamed.Analytics;

public class PrinterEditorFragment extends BaseCashierFragment implements View.OnClickListener {
    private EditorView nameEditor;
    private EditorView ipEditor;
    private Spinner typeSpinner;
    private Spinner sizeSpinner;
    private CheckBox makeCheckBox;
    private CheckBox hostCheckBox;
    private TextView bluetoothLabel;
    private LinearLayout bluetoothOpenLayout;
    private Button doPrintButton;
    private Button deleteButton;
    // 与 sizeLabels 一一对应
    public Integer[] sizes = {1, 3, 2};

    // 与 connectionTypes 一一对应：1 网口，7 蓝牙
    public Integer[] types = {TPrinterManager.TYPE_NET, TPrinterManager.TYPE_BLUETOOTH};
    /**
     * Display labels for types, matched by position: position 0 is network and position 1 is
     * Bluetooth.
     */
    public String[] connectionTypes = {"网口", "蓝牙"};
    /**
     * Positions line up with sizes: 58mm stores 1, 76mm stores 3 and 80mm stores 2. So picking
     * 80mm, at position 2, saves size 2.
     */
    public String[] sizeLabels = {"58mm", "76mm", "80mm"};
    /**
     * The record being edited. It is non-null after initData and is filled from the widgets only
     * on save or test print.
     */
    private PrinterItem printerItem;

    private TPrinterManager printerManager;

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.cashier_fragment_printer_editor, container, false);
    }

    @Override
    protected void initView(View view) {
        bluetoothOpenLayout = (LinearLayout) view.findViewById(R.id.mPrinterBluetoothOpenLayout);
        makeCheckBox = (CheckBox) view.findViewById(R.id.mPrinterDeptMakeCb);
        hostCheckBox = (CheckBox) view.findViewById(R.id.mPrinterHostCb);
        nameEditor = (EditorView) view.findViewById(R.id.mPrinterNameEv);
        ipEditor = (EditorView) view.findViewById(R.id.mPrinterIpEv);
        typeSpinner = (Spinner) view.findViewById(R.id.mPrinterTypeSpinner);
        sizeSpinner = (Spinner) view.findViewById(R.id.mPrinterSizeSpinner);
        bluetoothLabel = (TextView) view.findViewById(R.id.mPrinterBluetoothLabel);
        doPrintButton = (Button) view.findViewById(R.id.mPrinterDoPrintBtn);
        deleteButton = (Button) view.findViewById(R.id.mPrinterDeleteBtn);

        // The Bluetooth row opens the device search, and its result arrives in onActivityResult.
        bluetoothOpenLayout.setOnClickListener(this);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the spinner position to a type code through the parallel types array, so
                // types and connectionTypes must keep the same length and order.
                int type = types[position];
                // Runs on every selection, including those made by setSelection in initData, and
                // writes the type into printerItem at once.
                updatePrinterType(type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        doPrintButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        printerManager = new TPrinterManager(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // An editor opened from the list receives the printer under key_printer_bean. With no
            // bundle or no entry, a fresh PrinterItem is created below.
            printerItem = (PrinterItem) bundle.getSerializable("key_printer_bean");
        }
        if (printerItem == null) {
            printerItem = new PrinterItem();
        }


        // The spinner adapters are set first so that the setSelection calls below have entries to
        // select.
        loadConnectionTypes();
        loadSizeOptions();
        if (isExistingPrinter()) {
            nameEditor.setText(printerItem.name);
            hostCheckBox.setChecked(printerItem.isUseHost);
            makeCheckBox.setChecked(printerItem.isUseMake);
            deleteButton.setVisibility(View.VISIBLE);
            // Finds the spinner position whose type code equals the saved type. If none matches,
            // the spinner keeps its first entry.
            for (int i = 0; i < types.length; i++) {
                if (types[i] == printerItem.type) {
                    typeSpinner.setSelection(i);
                    break;
                }
            }
            // The same lookup for paper size; for example, a saved size of 3 selects position 1,
            // which is 76mm.
            for (int i = 0; i < sizes.length; i++) {
                if (sizes[i] == printerItem.size) {
                    sizeSpinner.setSelection(i);
                    break;
                }
            }
            ipEditor.setText(printerItem.ip);
            // Called directly so the IP field or Bluetooth label shows at once. The spinner
            // listener calls it again once the selection is delivered.
            updatePrinterType(printerItem.type);
        } else {
            // A new printer has no delete button. It starts with the network layout, and then
            // setSelection(1) makes the listener pass types[1] to updatePrinterType.
            deleteButton.setVisibility(View.GONE);
            updatePrinterType(TPrinterManager.TYPE_NET);
            typeSpinner.setSelection(1);
        }
    }

    public void updatePrinterType(int type) {
        // The type is stored first, so save and printTest read the mode currently shown.
        printerItem.type = type;
        switch (type) {
            case TPrinterManager.TYPE_BLUETOOTH: // 蓝牙
                bluetoothOpenLayout.setVisibility(View.VISIBLE);
                ipEditor.setVisibility(View.GONE);
                // Shows fsStr1, which the save path fills from this same label for Bluetooth
                // printers.
                bluetoothLabel.setText(printerItem.fsStr1);
                break;
            case TPrinterManager.TYPE_NET: // 网口
                ipEditor.setVisibility(View.VISIBLE);
                bluetoothOpenLayout.setVisibility(View.GONE);

                // Refills the IP field from the record, which holds the last saved or picked ip.
                // This replaces any IP that was typed but not yet saved.
                ipEditor.setText(printerItem.ip);
                break;
            // Type code 4 hides both the IP field and the Bluetooth row. It is not in types, so
            // only a loaded record can bring it here.
            case 4:
                ipEditor.setVisibility(View.GONE);
                bluetoothOpenLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mPrinterBluetoothOpenLayout:
                // Uses request code 1, but onActivityResult does not check the code and acts on
                // any RESULT_OK.
                startActivityForResult(CashierFragmentActivity.createIntent(getContext(), ClazzInfo.getPrinterBluetoothSearch()), 1);
                break;
            case R.id.mPrinterDoPrintBtn:
                printTest();
                break;
            case R.id.mPrinterDeleteBtn:
                // The delete button is visible only for existing printers, and the delete uses
                // printerItem.id as it stands.
                final Progress progress = ProgressDialogs.show(this, "删除中...");
                printerManager.deletePrinter(printerItem.id, new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // RESULT_OK makes PrinterSettingManagerActivity reload its list; the
                        // progress dialog closes after finish is requested.
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                        progress.close();
                    }

                    @Override
                    public void onFailure(int errorcode, String errorMsg) {
                        progress.close();
                        ToastUtil.show(errorMsg);
                    }
                });
            default:
        }
    }

    @Override
    public void onMenuItemClick(int menuItemId) {
        switch (menuItemId) {
            case R.id.action_save:
                // Both fields are trimmed before validation, so input made only of spaces counts
                // as empty.
                String name = nameEditor.getText().toString().trim();
                String ip = ipEditor.getText().toString().trim();
                if (validateInput(name, ip)) {
                    // The spinner position indexes the parallel sizes array; for example, position
                    // 1 gives size 3.
                    printerItem.size = sizes[sizeSpinner.getSelectedItemPosition()];
                    printerItem.name = name;
                    printerItem.ip = ip;
                    printerItem.isUseMake = makeCheckBox.isChecked();
                    printerItem.isUseHost = hostCheckBox.isChecked();
                    // Use for receipts or make orders selects the ESC command type. A printer used
                    // for neither gets TSC.
                    if (printerItem.isUseMake || printerItem.isUseHost) {
                        printerItem.fsCommandType = "ESC";
                    } else {
                        printerItem.fsCommandType = "TSC";
                    }
                    if (printerItem.type == TPrinterManager.TYPE_BLUETOOTH) {//如果是蓝牙打印机，需要保存打印机的fsStr1值
                        // For Bluetooth, the label text, which holds the picked device name, is
                        // stored as fsStr1. updatePrinterType shows it again the next time this
                        // printer is edited.
                        printerItem.fsStr1 = bluetoothLabel.getText().toString().trim();
                    }

                    // The id decides between update and add, and each path logs the record before
                    // sending it.
                    if (isExistingPrinter()) {
                        Analytics.log("编辑打印机：" + printerItem.toString(), "60600");
                        updatePrinter();
                    } else {
                        Analytics.log("添加打印机：" + printerItem.toString(), "60600");
                        addPrinter();
                    }
                }
                break;
            default:
        }
    }

    private void addPrinter() {
        // On success the activity finishes with RESULT_OK. On failure the dialog closes and the
        // editor stays open with its input intact.
        final Progress progress = ProgressDialogs.show(this, "添加中...");
        printerManager.addPrinter(printerItem, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                progress.close();
            }

            @Override
            public void onFailure(int errorcode, String errorMsg) {
                progress.close();
                ToastUtil.show(errorMsg);
            }
        });
    }

    private void updatePrinter() {
        final Progress progress = ProgressDialogs.show(this, "修改中...");
        // Same result handling as addPrinter, but the record keeps its id, so the manager updates
        // the stored entry instead of creating one.
        printerManager.updatePrinter(printerItem, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                progress.close();
            }

            @Override
            public void onFailure(int errorcode, String errorMsg) {
                ToastUtil.show(errorMsg);
                progress.close();
            }
        });
    }

    /**
     * Validates like save and copies the widget values into printerItem, so a later save starts
     * from them. It sets ESC whatever the checkboxes say and leaves fsStr1 untouched.
     */
    private void printTest() {
        String name = nameEditor.getText().toString().trim();
        String ip = ipEditor.getText().toString().trim();
        if (validateInput(name, ip)) {
            printerItem.size = sizes[sizeSpinner.getSelectedItemPosition()];
            printerItem.isUseMake = makeCheckBox.isChecked();
            printerItem.isUseHost = hostCheckBox.isChecked();
            printerItem.fsCommandType = "ESC";
            // The ip is copied only for network printers; a Bluetooth printer keeps the ip taken
            // from the picked device.
            if (printerItem.type == TPrinterManager.TYPE_NET) {
                printerItem.ip = ip;
            }
            printerItem.name = name;
            final Progress progress = ProgressDialogs.show(this, "打印测试中...");
            // buildTestPrint turns the record into a test job that print sends; the success string
            // is shown to the user.
            printerManager.print(printerManager.buildTestPrint(printerItem), new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    ToastUtil.show(result);
                    progress.close();
                }

                @Override
                public void onFailure(int errorcode, String errorMsg) {
                    ToastUtil.show(errorMsg);
                    progress.close();
                }
            });
        }
    }

    /**
     * Returns true only when the name is non-empty and, when the selected spinner type is network,
     * the IP is non-empty too. Each failure shows its own toast. The type is read from the
     * spinner, not from printerItem.type.
     */
    public boolean validateInput(String name, String ip) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("打印机名称不能为空");
        } else if (TextUtils.isEmpty(ip) && types[typeSpinner.getSelectedItemPosition()] == TPrinterManager.TYPE_NET) {
            ToastUtil.show("IP地址不能为空");
        } else {
            return true;
        }
        return false;
    }

    private void loadSizeOptions() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, sizeLabels);
        sizeSpinner.setAdapter(adapter);
    }

    private void loadConnectionTypes() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, connectionTypes);
        typeSpinner.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            PrinterItem item = (PrinterItem) data.getSerializableExtra("key_printer_bean");
            // Copies the picked device's ip and name into the record and shows the name on the
            // label. printerItem.name is later overwritten from the name field on save or test
            // print.
            printerItem.ip = item.ip;
            printerItem.name = item.name;
            bluetoothLabel.setText(item.name);
        }
    }

    private boolean isExistingPrinter() {
        // Any id other than -1 counts as a saved printer. This chooses update over add and shows
        // the delete button.
        return printerItem.id != -1;
    }
}
