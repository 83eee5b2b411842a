/*
 * Dialog that lists shifts in a horizontal row, hands the tapped one to a ResultCallback and then
 * closes itself. setShifts writes into the same shifts list object that initViews passes to the
 * adapter, and puts a synthetic entry meaning all shifts first. The listener and the shifts are
 * set through plain setters and are held in fields the adapter reads.
 */
package com.raldelor.android.pos.business.reports.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.ShiftDBModel;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewHolder;
import unnamed.ResultCallback;

public class ReportShiftDialogFragment extends BaseDialogFragment {

    private RecyclerView shiftList;

    private BaseRecyclerAdapter<ShiftDBModel> shiftAdapter;

    private List<ShiftDBModel> shifts = new ArrayList<>();

    private ResultCallback<ShiftDBModel> shiftSelectedListener;

    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_shift_dialog_fragment, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tvReportShiftTitle);
        shiftList = (RecyclerView) view.findViewById(R.id.rvReportShiftContent);
        shiftList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        shiftAdapter = new BaseRecyclerAdapter<ShiftDBModel>(requireContext(), R.layout.login_dinner_user_item) {
            @Override
            public boolean onItemClick(View view, ShiftDBModel item, int position) {
                // Without a listener, a tap neither reports a shift nor closes the dialog.
                if (shiftSelectedListener != null) {
                    shiftSelectedListener.onResult(item);
                    ReportShiftDialogFragment.this.dismissDialog();
                }
                return false;
            }

            @Override
            public void bindItem(ItemViewHolder holder, ShiftDBModel item, int position) {
                // The item layout is shared with a user list; only its username text view is
                // filled, with the shift name.
                holder.setText(R.id.login_user_username, item.fsShiftName);
            }
        };
        shiftAdapter.setData(shifts);
        shiftList.setAdapter(shiftAdapter);
    }

    /**
     * 设置可选班次的列表
     */
    public void setShifts(List<ShiftDBModel> data) {
        // The list is replaced, not appended to, and the "all" entry goes to index 0. With two
        // shifts passed in, for example, three entries show, "全部班别" first.
        shifts.clear();
        shifts.addAll(data);
        shifts.add(0, createAllShiftItem());
    }

    public void setOnShiftSelectedListener(ResultCallback<ShiftDBModel> listener) {
        this.shiftSelectedListener = listener;
    }

    /**
     * 创建表示所有班次时的item对象
     */
    public ShiftDBModel createAllShiftItem() {
        // A fresh entry is built on each call, with shift id "all" standing for every shift.
        ShiftDBModel model = new ShiftDBModel();
        model.fsShiftId = "all";
        model.fsShiftName = "全部班别";
        return model;
    }
}
