/*
 * Lists one day's scan payments in a paged, pull-to-load list whose pages are numbered from 1.
 * afterViewBound sets the date to today and starts the first refresh, and a new date from the
 * calendar clears the rows and refreshes again. onRefresh and onLoadMore set currentPage and call
 * loadScanPayments. Its callback clears or appends rows in the shared items list, records
 * lastPage, and ends paging when the page fetched equals the server's totalPageNo. Rows use the
 * online order row layout with the refund label hidden.
 */
package com.raldelor.android.pos.business.bill.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseListFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.netpay.model.ScanPaymentModel;
import com.raldelor.android.pos.business.netpay.model.ScanPaymentModelList;
import com.raldelor.android.pos.component.calendar.CalendarDialog;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.util.EmptyCheckUtil;
import com.raldelor.android.pos.widget.pull.PullRecyclerView;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import unnamed.OnlineOrderApi;
import unnamed.DateFormatUtil;

public class BillOnlineScannerFragment extends BaseListFragment<ScanPaymentModel> implements View.OnClickListener {

    private TextView filterTimeLabel;

    /**
     * Day being queried, as yyyy-MM-dd text, sent with every scan payment query.
     */
    private String filterDate;

    /**
     * Server page sent with the next query, set by onLoadMore and onRefresh before each load.
     */
    private int currentPage;
    /**
     * Last page that returned rows. Load-more continues from the page after it, and empty or
     * failed pages leave it unchanged.
     */
    private int lastPage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill_online_scanner;
    }

    @Override
    protected void initRecyclerView(View contentView) {
        super.initRecyclerView(contentView);
        recyclerView.setEnablePullToEnd(true);
        recyclerView.setEmptyView(LayoutInflater.from(requireActivity()).inflate(R.layout.view_data_empty, null));
        filterTimeLabel = (TextView) contentView.findViewById(R.id.mBillOnlineFilterTimeLabel);
        filterTimeLabel.setOnClickListener(this);
    }

    @Override
    protected void afterViewBound() {
        super.afterViewBound();
        // Today's date is set before startRefresh, so the first query already has a date.
        filterDate = DateFormatUtil.formatNow("yyyy-MM-dd");
        filterTimeLabel.setText(filterDate);
        recyclerView.startRefresh();
    }

    @Override
    protected PullViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ScanPaymentViewHolder(LayoutInflater.from(requireActivity()).inflate(R.layout.bill_online_fragment_item, parent, false));
    }

    /**
     * Fills the shared online order row layout from one ScanPaymentModel.
     */
    private class ScanPaymentViewHolder extends PullViewHolder implements View.OnClickListener {
        public ScanPaymentViewHolder(View itemView) {
            super(itemView);
            tableNameLabel = (TextView) itemView.findViewById(R.id.mBillOnlineItemTableNameLabel);
            priceLabel = (TextView) itemView.findViewById(R.id.mBillOnlineItemPriceLabel);
            payTypeLabel = (TextView) itemView.findViewById(R.id.mBillOnlineItemPayTypeLabel);
            payStatusLabel = (TextView) itemView.findViewById(R.id.mBillOnlineItemPayStatusLabel);
            payOrderLabel = (TextView) itemView.findViewById(R.id.mBillOnlineItemPayOrderLabel);
            billNumberLabel = (TextView) itemView.findViewById(R.id.mBillOnlineItemBillNumberLabel);
            createTimeLabel = (TextView) itemView.findViewById(R.id.mBillOnlineItemCreateTimeLabel);
            refundLabel = (TextView) itemView.findViewById(R.id.mBillOnlineItemRefundLabel);
            refundLabel.setOnClickListener(this);
        }

        private ScanPaymentModel currentItem;

        private TextView tableNameLabel;
        private TextView priceLabel;
        private TextView payTypeLabel;
        private TextView payStatusLabel;
        private TextView payOrderLabel;
        private TextView billNumberLabel;
        private TextView createTimeLabel;
        private TextView refundLabel;

        @Override
        public void bind(int position) {
            currentItem = items.get(position);
            tableNameLabel.setText(currentItem.fsMTableId);
            priceLabel.setText(currentItem.fdamount.toString());
            payTypeLabel.setText(currentItem.getPayTypeLabel());
            payStatusLabel.setText(currentItem.getPayStatusLabel());
            payOrderLabel.setText(currentItem.fspayno);
            billNumberLabel.setText(currentItem.fssellno);
            // fscreatetime is parsed as yyyy-MM-dd HH:mm:ss and shown as MM-dd HH:mm, which drops
            // the year and the seconds.
            createTimeLabel.setText(DateFormatUtil.convertFormat(currentItem.fscreatetime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
            refundLabel.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mBillOnlineItemRefundLabel:
                    ConfirmDialog.showConfirm(requireActivity(), getString(R.string.setting_online_refund), getString(R.string.cacel), getString(R.string.setting_sure_refunds), new ConfirmListener() {
                        @Override
                        public void onConfirm() {

                        }
                    }, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * mode is the load mode: 0 replaces the list and any other value appends. The server page
     * comes from currentPage, which onLoadMore sets before calling.
     */
    public void loadScanPayments(final int mode) {
        OnlineOrderApi.queryScanPayments(filterDate, currentPage, new ResultCallback<ScanPaymentModelList>() {
            @Override
            public void onSuccess(ScanPaymentModelList data) {
                // A non-empty page is recorded as lastPage. On a refresh the old rows are cleared
                // before the new ones are added; on a load-more the new rows are appended.
                if (EmptyCheckUtil.isNotEmpty(data.result)) {
                    lastPage = currentPage;
                    if (mode == PullRecyclerView.MODE_REFRESH) {
                        items.clear();
                    }
                    recyclerView.showContent();
                    // Paging ends when the page just fetched equals totalPageNo. With totalPageNo
                    // 3, pages 1 and 2 leave load-more open and page 3 sets the no-more state.
                    if (currentPage == data.totalPageNo) {
                        recyclerView.finishLoadWithState(mode, PullRecyclerView.STATE_NO_MORE);
                    } else {
                        recyclerView.finishLoad(mode);
                    }
                    items.addAll(data.result);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty result on a refresh clears the list and shows the empty view. On a
                    // load-more it just marks the end and keeps the rows.
                    if (mode == PullRecyclerView.MODE_REFRESH) {
                        items.clear();
                        adapter.notifyDataSetChanged();
                        recyclerView.showEmptyView();
                        recyclerView.finishLoadWithState(mode, PullRecyclerView.STATE_EMPTY);
                    } else {
                        recyclerView.finishLoadWithState(mode, PullRecyclerView.STATE_NO_MORE);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // When a refresh fails, existing rows stay and the empty view appears only if
                // there are none. When a load-more fails, the error state is set. The error
                // message is shown as a toast either way.
                if (mode == PullRecyclerView.MODE_REFRESH) {
                    if (items.size() == 0) {
                        recyclerView.showEmptyView();
                    }

                    recyclerView.finishLoadWithState(mode, PullRecyclerView.STATE_EMPTY);
                } else {
                    recyclerView.finishLoadWithState(mode, PullRecyclerView.STATE_ERROR);
                }
                ToastUtil.show(errorMessage);
            }
        });
    }

    @Override
    public void onLoadMore(int mode) {
        super.onLoadMore(mode);
        // Load-more asks for lastPage + 1. Example: lastPage 2 gives page 3; if page 3 comes back
        // empty or fails, lastPage stays 2, so the next load-more asks for page 3 again.
        if (mode == PullRecyclerView.MODE_REFRESH) {
            currentPage = 1;
        } else {
            currentPage = lastPage + 1;
        }
        loadScanPayments(mode);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh (the first load, a new date) asks for the first page, which is 1 here.
        currentPage = 1;
        loadScanPayments(PullRecyclerView.MODE_REFRESH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBillOnlineFilterTimeLabel:
                showDatePicker();
                break;
            default:
                break;
        }
    }

    /**
     * 显示日期选择
     */
    public void showDatePicker() {
        CalendarDialog calendarDialog = new CalendarDialog(requireActivity(), dialogOwner);
        // The calendar starts at today's date, not at the date currently filtered.
        calendarDialog.setDate(DateFormatUtil.formatNow("yyyy-MM-dd"));
        calendarDialog.showDialog();
        calendarDialog.setOnDateSelectListener(new CalendarDialog.OnDateSelectListener() {
            @Override
            public void onDateSelected(String value) {
                // Choosing the same date is ignored. A new date updates the label, clears the old
                // rows immediately and asks the list to refresh.
                if (value.equals(filterDate)) {
                    return;
                } else {
                    filterDate = value;
                    filterTimeLabel.setText(value);
                    items.clear();
                    adapter.notifyDataSetChanged();
                    recyclerView.startRefresh();
                }
            }
        });
    }
}
