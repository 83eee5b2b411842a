/*
 * Shows a read-only list of bill upload records, passed in as CacheModel items. Each row holds a
 * running number, the order id, an amount text, a status label and a time. The caller sets the
 * list with setBills before the view is created. onViewCreated then binds the views, sets up a
 * title bar whose back action leaves the screen, and loads the list once into a vertical
 * RecyclerView.
 */
package com.raldelor.android.pos.business.setting.optimize;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.component.iocache.CacheModel;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DateFormatUtil;
import unnamed.ItemViewHolder;

public class BillUploadLogFragment extends BaseFragment {

    public static final String TAG = BillUploadLogFragment.class.getSimpleName();

    public static BillUploadLogFragment newInstance() {
        return new BillUploadLogFragment();
    }

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<CacheModel> adapter;

    /**
     * Starts empty, so the screen shows no rows when setBills is never called; the list is read
     * only once, in initList.
     */
    private List<CacheModel> bills = new ArrayList<>();

    /**
     * Keeps the caller's list by reference. It must be set before onViewCreated runs, because a
     * later call replaces the field but does not reload the adapter.
     */
    public void setBills(List<CacheModel> bills) {
        this.bills = bills;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bill_upload_log, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initTitleBar();
        initList();
    }

    private void bindViews(View parent) {
        titleBar = (TitleBar) parent.findViewById(R.id.tb_bill_upload_log_title);
        recyclerView = (RecyclerView) parent.findViewById(R.id.rv_bill_upload_log_content);
    }

    private void initTitleBar() {
        titleBar.setTitle("账单上传日志");
        titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                navigateBack();
            }
        });
    }

    private void initList() {
        adapter = new BaseRecyclerAdapter<CacheModel>(this.getCtx(), R.layout.item_bill_upload_log){


            @Override
            public boolean onItemClick(View view, CacheModel item, int position) {
                return false;
            }

            @Override
            public void convert(ItemViewHolder holder, CacheModel item, int position) {
                // Row numbers are 1-based, so the item at position 0 shows "1".
                holder.setText(R.id.tv_bill_upload_log_num, String.valueOf(position + 1));
                // The order id is the cache key with every "UPLOAD_STATUS" removed, so a key
                // "UPLOAD_STATUS1024" shows as "1024".
                holder.setText(R.id.tv_bill_upload_log_order_id, item.key.replace("UPLOAD_STATUS", ""));
                holder.setText(R.id.tv_bill_upload_log_exp_amt, item.info);
                String upload_status = "";
                if (!TextUtils.isEmpty(item.value)) {
                    // The value must be integer text, since Integer.valueOf throws
                    // NumberFormatException otherwise; 0, 1 and 2 pick the labels below, and any
                    // other number leaves the status blank.
                    switch (Integer.valueOf(item.value)) {
                        case 0:
                            upload_status = "上传完成";
                            break;
                        case 1:
                            upload_status = "部分未成功";
                            break;
                        case 2:
                            upload_status = "未上传";
                            break;
                    }
                }
                holder.setText(R.id.tv_bill_upload_log_status, upload_status);
                // The stored time is parsed with the full date-time pattern and shown as hour and
                // minute only, so a time part of 14:05:30 shows as 14:05; an empty time clears the
                // cell so a recycled row keeps no old value.
                if (!TextUtils.isEmpty(item.updatetime)) {
                    holder.setText(R.id.tv_bill_upload_log_time, DateFormatUtil.convert(item.updatetime
                            , "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                } else {
                    holder.setText(R.id.tv_bill_upload_log_time, "");
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getCtx()));
        recyclerView.setAdapter(adapter);

        // The adapter gets the same list object that the bills field holds.
        adapter.setData(bills);
        adapter.refresh();
    }
}
