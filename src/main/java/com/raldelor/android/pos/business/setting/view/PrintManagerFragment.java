/*
 * Shows printers as text rows in a list. They come either from a bluetooth search or from
 * TPrinterManager's loadPrinters, depending on printMode. Both sources feed one callback, which
 * rewrites the shared rows list that the adapter wraps and then refreshes the adapter. The empty
 * view reads a loading text until the first answer, then a no-printer text or the failure message.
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
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.business.print.PrinterItem;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印机管理: lists the shop's printers of one kind, each by its name and address. The print mode is
 * the printers' connection type (TPrinterManager.TYPE_NET, 1: the printers the business centre
 * keeps; TYPE_BLUETOOTH, 7: the bluetooth printers paired with this device).
 */
public class PrintManagerFragment extends BaseFragment {

    /**
     * Read once in onViewCreated, so setPrintMode must be called before the view is created; later
     * changes do not affect the current list.
     */
    private int printMode = TPrinterManager.TYPE_NET;

    /**
     * The adapter wraps this same list, so clearing and refilling it plus notifyDataSetChanged
     * updates the rows without a new adapter.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView empty;

    public void setPrintMode(int printMode) {
        this.printMode = printMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_print_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.setting_print_manager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });
        ListView list = (ListView) view.findViewById(R.id.setting_print_manager_list);
        adapter = new ArrayAdapter<>(getContext(), R.layout.extera_device_item, rows);
        list.setAdapter(adapter);
        empty = (TextView) view.findViewById(R.id.setting_print_manager_empty);
        empty.setText(R.string.s1b_loading);
        list.setEmptyView(empty);

        ResultCallback<List<PrinterItem>> show = new ResultCallback<List<PrinterItem>>() {
            @Override
            public void onSuccess(List<PrinterItem> printers) {
                // The answer may arrive after the fragment is gone; its views are then left alone.
                if (!isAdded()) {
                    return;
                }
                rows.clear();
                if (printers != null) {
                    for (PrinterItem printer : printers) {
                        // Row text is the name, two spaces and the address; a null ip leaves just
                        // the name and the spaces, e.g. "Kitchen  ".
                        rows.add(printer.name + "  " + (printer.ip == null ? "" : printer.ip));
                    }
                }
                // Switched only now, so an empty result reads as no printers rather than as still
                // loading.
                empty.setText(R.string.s1b_no_printer);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isAdded()) {
                    empty.setText(msg);
                }
            }
        };
        if (printMode == TPrinterManager.TYPE_BLUETOOTH) {
            // Wrapped because the search reports through an ArrayList callback type; both outcomes
            // are passed straight to show.
            TPrinterManager.searchBluetoothPrinters(new ResultCallback<ArrayList<PrinterItem>>() {
                @Override
                public void onSuccess(ArrayList<PrinterItem> printers) {
                    show.onSuccess(printers);
                }

                @Override
                public void onFailure(int code, String msg) {
                    show.onFailure(code, msg);
                }
            });
        } else {
            new TPrinterManager(getContext()).loadPrinters(show);
        }
    }
}
