/*
 * Shows the stored printers and opens the editor to add or change one. loadPrinters fetches the
 * list through TPrinterManager into the shared items list. The add button and each row start the
 * editor for a result, and any RESULT_OK that comes back triggers a reload. Each row shows the
 * printer's name, its type name and a comma-joined list of the ticket kinds it prints.
 */
package com.raldelor.android.pos.cashier.business.printer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.air.business.tprinter.TPrinterManager;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.base.BaseCashierListActivity;
import com.raldelor.android.pos.cashier.base.CashierFragmentActivity;
import com.raldelor.android.pos.cashier.business.data.model.ClazzInfo;
import com.raldelor.android.pos.connect.business.print.PrinterItem;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import java.util.List;

import unnamed.Analytics;
import unnamed.ExitNotifier;

public class PrinterSettingManagerActivity extends BaseCashierListActivity<PrinterItem> {
    /**
     * Prefix for analytics log messages.
     */
    public static final String logTag = PrinterSettingManagerActivity.class.getSimpleName();

    private TPrinterManager printerManager;

    @Override
    protected void initContent() {
        setContentViewWithTitle(R.layout.cashier_activity_printer_manager, true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.mPrinterAddBtn).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitle("打印机管理");
        // Pull-to-start is off, so the list refreshes only on start and after the editor returns
        // OK.
        recyclerView.setEnablePullToStart(false);
        printerManager = new TPrinterManager(this);
        loadPrinters();
    }

    private void loadPrinters() {
        printerManager.loadPrinters(new ResultCallback<List<PrinterItem>>() {
            @Override
            public void onSuccess(List<PrinterItem> printerItems) {
                items.clear();
                // Items are cleared first in every case, so an empty result shows an empty list
                // instead of stale rows.
                if(!ListUtil.isEmpty(printerItems)){
                    items.addAll(printerItems);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorcode, String errorMsg) {
                // On failure the old rows stay on screen.
                ToastUtil.show(errorMsg);
            }
        });
    }

    @Override
    protected void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            case R.id.mPrinterAddBtn:
                Analytics.log(logTag+"点击添加打印机", "60600");
                // Opens the editor in add mode with request code 1.
                startActivityForResult(CashierFragmentActivity.createIntent(this, ClazzInfo.getPrinterEditor(true)), 1);
                break;
            default:
        }
    }

    @Override
    protected PullViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new PrinterSettingViewHolder(LayoutInflater.from(this).inflate(R.layout.cashier_printer_item, parent, false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled alike, so any OK result from add, edit or delete reloads
        // the list.
        if (resultCode == RESULT_OK) {
            loadPrinters();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts a null event to ExitNotifier after the default back handling has run.
        ExitNotifier.post(null);
    }

    class PrinterSettingViewHolder extends PullViewHolder implements View.OnClickListener {
        private PrinterItem printerItem;
        private TextView nameLabel;
        private TextView typeLabel;
        private TextView deptNameLabel;

        public PrinterSettingViewHolder(View itemView) {
            super(itemView);
            nameLabel = (TextView) itemView.findViewById(R.id.mPrinterNameLabel);
            typeLabel = (TextView) itemView.findViewById(R.id.mPrinterTypeLabel);
            deptNameLabel = (TextView) itemView.findViewById(R.id.mPrinterDeptNameLabel);

            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            printerItem = items.get(position);
            nameLabel.setText(printerItem.name);
            // The type code is turned into display text by TPrinterManager.getTypeName.
            typeLabel.setText(printerManager.getTypeName(printerItem.type));
            // Joins the enabled kinds with commas, adding a separator only when text already
            // precedes it. For example, host and tag checked give 收银小票,标签小票, and with none checked
            // the text after the colon is empty.
            String printDeptName = "";
            //小票打印
            if (printerItem.isUseHost)
                printDeptName += ("收银小票");
            //制作单
            if (printerItem.isUseMake) {
                if (!TextUtils.isEmpty(printDeptName)) {
                    printDeptName += ",";
                }
                printDeptName += "制作单";
            }
            //标签
            if (printerItem.isUseTag) {
                if (!TextUtils.isEmpty(printDeptName)) {
                    printDeptName += ",";
                }
                printDeptName += "标签小票";
            }
            deptNameLabel.setText("打印小票类型:" + printDeptName);
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_printer_bean", printerItem);
            // Passes the row's printer under key_printer_bean, which the editor reads to enter
            // edit mode. Request code 2 comes back through onActivityResult the same way as add.
            Intent intent = CashierFragmentActivity.createIntent(PrinterSettingManagerActivity.this.getActivityContext(), ClazzInfo.getPrinterEditor(false), bundle);
            startActivityForResult(intent, 2);
        }
    }
}
