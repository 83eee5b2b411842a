/*
 * Modal dialog that lists the print attempts of one task. The attempts are parsed from a JSON
 * array string given to setDetails, and each is shown with its status, print number and time.
 * setDetails fills the same list that the adapter is later built on, so it must be called before
 * the dialog's view is created. Nothing here tells the adapter about changes made afterwards.
 */
package com.raldelor.android.pos.business.print.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.posprint.task.PrintTaskDetailModel;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.TableViewHolder;

public class PrintTaskDetailDialog extends BaseDialogFragment {
    /**
     * Passed to the adapter as is, so entries added by setDetails before the view exists are the
     * ones shown.
     */
    private List<PrintTaskDetailModel> details = new ArrayList<>();
    private BaseListAdapter detailAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.print_task_detail_layout, container, false);
        this.bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        view.findViewById(R.id.bt_task_detail_close).setOnClickListener(closeClickListener);
        ListView detailList = (ListView) view.findViewById(R.id.print_task_detail_container);
        detailAdapter = new BaseListAdapter<PrintTaskDetailModel>(getActivity(), details, R.layout.print_task_deital_item) {
            @Override
            public void bindView(TableViewHolder holder, PrintTaskDetailModel detailModel, int position) {
                int fiStatus = detailModel.status;
                String statusString = "";
                if (fiStatus == 1) {//等待
                    // Status 1 shows the no-printer text here, not a waiting text. Statuses 3, 4
                    // and 8 are failed, succeeded and timed out, and any other value shows an
                    // empty status.
                    statusString = getString(R.string.no_printer);
                } else if (fiStatus == 3) {//失败
                    statusString = getString(R.string.fail);
                } else if (fiStatus == 4) {//成功
                    statusString = getString(R.string.success);
                } else if (fiStatus == 8) {//超时
                    statusString = getString(R.string.overdue);
                }


                holder.setText(R.id.tv_print_task_item_status, statusString);
                // The print number is turned into a string and placed into the formatted number
                // text.
                holder.setText(R.id.tv_print_task_item_number, String.format(getString(R.string.message_printer_number), detailModel.printNumber + ""));
                holder.setText(R.id.tv_print_task_item_time, detailModel.time);
            }
        };
        detailList.setAdapter(detailAdapter);
    }

    /**
     * fastjson parses the string as an array of PrintTaskDetailModel. A null or empty result
     * leaves the list unchanged, and each call appends to what is already there.
     */
    public void setDetails(String detailsString) {
        List<PrintTaskDetailModel> temp = JSON.parseArray(detailsString, PrintTaskDetailModel.class);
        if (temp != null && !temp.isEmpty()) {
            details.addAll(temp);
        }
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_task_detail_close:
                    dismiss();
                    break;
            }
        }
    };


}
