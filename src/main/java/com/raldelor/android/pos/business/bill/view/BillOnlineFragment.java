/*
 * Shows one day's online orders for a single business type in a paged, pull-to-load list, and lets
 * the user refund an order from its row. newInstance stores the business type in the arguments,
 * and afterViewBound reads it and starts the first refresh. Picking a new date in the calendar
 * clears the rows and refreshes again. onRefresh and onLoadMore choose a server page and call
 * requestOrders, whose callback clears or appends rows in the shared items list and sets the
 * list's end state. A refund goes through a confirm dialog and then refund, which updates the
 * row's model in place.
 */
package com.raldelor.android.pos.business.bill.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.base.net.BaseResponse;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.BaseListFragment;
import com.raldelor.android.pos.business.netpay.RapidPaySearchResponse;
import com.raldelor.android.pos.business.netpay.model.BillOnlineModel;
import com.raldelor.android.pos.component.calendar.CalendarDialog;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.util.EmptyCheckUtil;
import com.raldelor.android.pos.widget.pull.PullRecyclerView;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import unnamed.NetCallback;
import unnamed.OnlineOrderApi;
import unnamed.DateFormatUtil;

public class BillOnlineFragment extends BaseListFragment<BillOnlineModel> implements View.OnClickListener {

    private TextView filterTimeLabel;

    /**
     * Day being queried, as yyyy-MM-dd text. It is sent with every query, and bind compares it
     * with today's date to decide whether refunds are offered.
     */
    private String filterDate;

    /**
     * Builds the fragment with the business type stored under key_biz_type, the key that
     * afterViewBound reads back before the first query.
     */
    public static BaseFragment newInstance(String bizType) {
        BaseFragment fragment = new BillOnlineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_biz_type", bizType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill_online_list;
    }

    @Override
    protected void initRecyclerView(View contentView) {
        super.initRecyclerView(contentView);
        recyclerView.setEmptyView(LayoutInflater.from(requireActivity()).inflate(R.layout.view_data_empty, null));
        filterTimeLabel = (TextView) contentView.findViewById(R.id.mBillOnlineFilterTimeLabel);
        filterTimeLabel.setOnClickListener(this);
        recyclerView.setEnablePullToEnd(true);
        // The filter starts at today's date, so the first refresh lists today's orders.
        filterDate = DateFormatUtil.formatNow("yyyy-MM-dd");
        filterTimeLabel.setText(filterDate);
    }

    private String bizType;

    /**
     * currentPage is the last server page that returned rows. requestPage is the page asked for by
     * the latest query, and it becomes currentPage only when a query brings rows.
     */
    private int currentPage;
    private int requestPage;


    @Override
    protected void afterViewBound() {
        super.afterViewBound();
        // The business type is read before startRefresh, so the first query already carries it.
        bizType = getArguments().getString("key_biz_type");
        recyclerView.startRefresh();
    }

    /**
     * mode is the list's load mode: 0 replaces the current rows and any other value appends.
     * pageNo is the server page sent with the query.
     */
    private void requestOrders(final int mode, String filterDate, final int pageNo) {
        OnlineOrderApi.queryOnlineOrders(filterDate, bizType, "" + pageNo, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                RapidPaySearchResponse data = (RapidPaySearchResponse) response.data;
                if (EmptyCheckUtil.isNotEmpty(data.orders)) {
                    // A page with orders becomes the new currentPage. On a refresh the old rows
                    // are dropped first; otherwise the new rows are appended after the existing
                    // ones.
                    currentPage = requestPage;
                    if (mode == PullRecyclerView.MODE_REFRESH) {
                        items.clear();
                    }
                    items.addAll(data.orders);
                    adapter.notifyDataSetChanged();
                    recyclerView.showContent();
                    // A nextPage of 0 from the server marks this as the last page, so the list is
                    // told there is nothing more to load. Any other value leaves load-more open.
                    if (data.nextPage == 0) {
                        recyclerView.finishLoadWithState(mode, PullRecyclerView.STATE_NO_MORE);
                    } else {
                        recyclerView.finishLoad(mode);
                    }
                } else {
                    {
                        // An empty page on a refresh empties the list and shows the empty view. On
                        // a load-more it only marks the end and keeps the rows already shown.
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
            }

            @Override
            public boolean onFailure(NetResponse response) {
                // A failed refresh keeps any rows already on screen and shows the empty view only
                // when there are none. A failed load-more sets the error state instead. In both
                // cases the response message is shown as a toast.
                if (mode == PullRecyclerView.MODE_REFRESH) {
                    if (items.size() == 0) {
                        recyclerView.showEmptyView();
                    }

                    recyclerView.finishLoadWithState(mode, PullRecyclerView.STATE_EMPTY);
                } else {
                    recyclerView.finishLoadWithState(mode, PullRecyclerView.STATE_ERROR);
                }
                ToastUtil.show(response.message);
                return true;
            }
        });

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
        // The calendar opens on today's date, not on the date currently being filtered.
        calendarDialog.setDate(DateFormatUtil.formatNow("yyyy-MM-dd"));
        calendarDialog.showDialog();
        calendarDialog.setOnDateSelectListener(new CalendarDialog.OnDateSelectListener() {
            @Override
            public void onDateSelected(String value) {
                // Picking the date already shown does nothing. A new date replaces the label,
                // clears the old day's rows at once and asks the list to refresh.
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

    @Override
    public void onLoadMore(int mode) {
        // A refresh restarts from page 0, and a load-more asks for the page after currentPage.
        // Example: currentPage 2 gives requestPage 3; if page 3 comes back empty, currentPage
        // stays 2, so the next load-more asks for page 3 again.
        if (mode == PullRecyclerView.MODE_REFRESH) {
            requestPage = 0;
        } else {
            requestPage = currentPage + 1;
        }
        requestOrders(mode, filterDate, requestPage);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Starts again at page 0 and replaces the rows, the same as onLoadMore in refresh mode.
        requestPage = 0;
        requestOrders(PullRecyclerView.MODE_REFRESH, filterDate, requestPage);

    }

    @Override
    protected PullViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(requireActivity()).inflate(R.layout.bill_online_fragment_item, parent, false));
    }

    /**
     * Row holder for one order. It keeps the model it last bound, so a click on its refund label
     * acts on that row.
     */
    private class OrderViewHolder extends PullViewHolder implements View.OnClickListener {

        public OrderViewHolder(View itemView) {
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

        private BillOnlineModel currentItem;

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
            tableNameLabel.setText(currentItem.tableName);
            priceLabel.setText("" + currentItem.leftTotal);
            payTypeLabel.setText(currentItem.getPayTypeName());
            payStatusLabel.setText(currentItem.orderState);
            payOrderLabel.setText("" + currentItem.id);
            billNumberLabel.setText(currentItem.sellno);
            createTimeLabel.setText(currentItem.LastTime);
            // The refund label shows only when the row has a non-empty sellno, its state is 3 or
            // 4, and the filtered date equals today's date. Orders on any earlier date never offer
            // a refund.
            if (!EmptyCheckUtil.isEmpty(currentItem.sellno) && DateFormatUtil.formatNow("yyyy-MM-dd").equals(filterDate)
                    && (currentItem.state == 3 || currentItem.state == 4)) {
                refundLabel.setVisibility(View.VISIBLE);
            } else {
                refundLabel.setVisibility(View.GONE);

            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mBillOnlineItemRefundLabel:
                    // The refund runs only after the user confirms; the cancel side passes null as
                    // its listener.
                    ConfirmDialog.showConfirm(requireActivity(), getString(R.string.setting_online_refund), getString(R.string.cacel), getString(R.string.setting_sure_refunds), new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            refund(currentItem);
                        }
                    }, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A progress dialog stays up while the refund request runs and is dismissed on either outcome.
     */
    private void refund(final BillOnlineModel model) {
        final Progress progress = ProgressDialogs.showProgress(this, R.string.setting_wait_refounds);
        OnlineOrderApi.refundOnlineOrder(model.id + "", new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                progress.dismissSelf();
                // On success the model is changed in place to state 5, with the waiting text as
                // its status. Because 5 is neither 3 nor 4, the redraw from notifyDataSetChanged
                // hides this row's refund label.
                model.state = 5;
                model.orderState = getString(R.string.setting_wait_refounds);
                // The toast text is the errmsg of the response body, read as a BaseResponse.
                ToastUtil.show(((BaseResponse) response.data).errmsg);
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onFailure(NetResponse response) {
                progress.dismissSelf();
                ToastUtil.show(response.message);
                return false;
            }
        });
    }
}
