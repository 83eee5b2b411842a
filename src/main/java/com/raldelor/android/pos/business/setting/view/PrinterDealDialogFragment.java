/*
 * A dialog that asks the business centre for its printer list once, when its view is built, and
 * shows one text row per printer. The title depends on type, which is set before the view is
 * created; 0 gives the backup printer title. A failed answer only shows a toast and leaves the
 * list empty.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.pos.air.business.tprinter.TPrinterManager;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.connect.business.print.PrinterItem;
import com.raldelor.android.pos.connect.business.print.PrinterManageRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SocketDataCallback;
import unnamed.SocketClient;

/**
 * The shop's printers as the business centre keeps them, shown from the print monitor's backup
 * printer count (type 0): each printer's name and address, and whether it prints receipts.
 */
public class PrinterDealDialogFragment extends BaseDialogFragment {

    /**
     * Defaults to 0, which gives the backup printer title, when setType is not called.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.printer_deal_dialog, container, false);
        ((TextView) view.findViewById(R.id.tv_printer_deal_title)).setText(type == 0 ? "备用打印机" : "打印机");
        view.findViewById(R.id.bt_printer_deal_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final ListView list = (ListView) view.findViewById(R.id.lv_printer_deal);
        SocketClient.create(PrinterManageRequest.class, new SocketDataCallback<List<PrinterItem>>() {
            @Override
            public void onResponse(SocketResponse<List<PrinterItem>> response) {
                // A failure or missing data shows the centre's message and leaves the list blank.
                if (!response.success() || response.data == null) {
                    ToastUtil.show(response.message);
                    return;
                }
                List<String> rows = new ArrayList<>();
                for (PrinterItem printer : response.data) {
                    // Bluetooth printers show fsStr1 in place of the ip, and receipt printers
                    // (isUseHost) get a 收银小票 suffix: the name, two spaces, the address, then two
                    // spaces and the suffix.
                    rows.add(printer.name + "  " + (printer.type == TPrinterManager.TYPE_BLUETOOTH ? printer.fsStr1 : printer.ip)
                            + (printer.isUseHost ? "  收银小票" : ""));
                }
                // getContext is null once the dialog is detached, so a late answer is dropped
                // instead of building an adapter without a context.
                if (getContext() != null) {
                    list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
                }
            }
        }).loadPrinters();
        return view;
    }
}
